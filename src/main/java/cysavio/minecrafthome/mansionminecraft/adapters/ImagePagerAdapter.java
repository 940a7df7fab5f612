/*
 * Serves a pager one full-bleed picture per URL. Each page is an ImageView created on demand,
 * filled through Utils.loadImage and removed again when the pager drops it.
 */
package cysavio.minecrafthome.mansionminecraft.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import cysavio.minecrafthome.mansionminecraft.utils.Utils;

/**
 * One page a picture of the map.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> images;

    public ImagePagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Utils.loadImage(imageView, images.get(position));
        // The adapter must add the view to the container itself; it stays there until destroyItem
        // removes it.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
