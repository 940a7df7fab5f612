/*
 * Binds the map page: the map's title, description and action button come from post, and the
 * optional own-ad picture comes from ad. Setting either variable marks the binding dirty and
 * schedules executeBindings, which writes the views. Changes to the two observables of post also
 * mark it dirty, because they are registered as local fields while binding.
 */
package cysavio.minecrafthome.mansionminecraft.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import cysavio.minecrafthome.mansionminecraft.BR;
import cysavio.minecrafthome.mansionminecraft.R;
import cysavio.minecrafthome.mansionminecraft.ViewModel;
import cysavio.minecrafthome.mansionminecraft.model.OurAd;
import cysavio.minecrafthome.mansionminecraft.utils.Utils;

/**
 * Written as the data binding compiler would for layout activity_scrolling: variables post and ad.
 * The button's word follows post.prime_ob and post.isDownload (local fields 0 and 1).
 */
public class ActivityScrollingBinding extends ViewDataBinding {
    /**
     * Maps a view id to its slot in the array that mapBindings fills; slot 0 is not read here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pager, 1);
        sViewsWithIds.put(R.id.titles, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.description, 4);
        sViewsWithIds.put(R.id.button, 5);
        sViewsWithIds.put(R.id.ad_image, 6);
    }

    public final ViewPager pager;
    public final CirclePageIndicator titles;
    public final TextView title;
    public final TextView description;
    public final Button button;
    public final ImageView adImage;
    private ViewModel mPost;
    private OurAd mAd;
    private boolean mDirty;

    public ActivityScrollingBinding(DataBindingComponent bindingComponent, View root) {
        // Two local fields, one for each observable of post.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 7, null, sViewsWithIds);
        pager = (ViewPager) bindings[1];
        titles = (CirclePageIndicator) bindings[2];
        title = (TextView) bindings[3];
        description = (TextView) bindings[4];
        button = (Button) bindings[5];
        adImage = (ImageView) bindings[6];
        setRootTag(root);
        // Queues a first pass, so the views are written even before any variable is set.
        invalidateAll();
    }

    public void setPost(ViewModel post) {
        mPost = post;
        invalidateAll();
    }

    public void setAd(OurAd ad) {
        mAd = ad;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.post) {
            setPost((ViewModel) variable);
        } else if (variableId == BR.ad) {
            setAd((OurAd) variable);
        } else {
            // Any other id is refused with false and changes nothing.
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        mDirty = true;
        // Returning true makes the base class request a rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        // Cleared before writing, so a change made while binding marks the binding dirty again.
        mDirty = false;
        ViewModel post = mPost;
        if (post != null) {
            // Registers against the current post's observables, which moves the listeners when
            // post is replaced. A null post leaves the title, description and button as they were.
            updateRegistration(0, post.prime_ob);
            updateRegistration(1, post.isDownload);
            title.setText(post.getTitle());
            description.setText(post.getDescription());
            boolean locked = post.prime_ob != null && post.prime_ob.get();
            // Lock wins over the rest: prime_ob true gives getLock; otherwise isDownload true
            // gives getPlay, else getInstall.
            button.setText(locked ? post.getLock() : post.isDownload.get() ? post.getPlay() : post.getInstall());
            button.setOnClickListener(post::install);
        }
        String adImageUrl = mAd == null ? null : mAd.getImage();
        // No ad, or an ad entry without an image, hides the picture and leaves its click listener
        // unset.
        adImage.setVisibility(adImageUrl == null ? View.GONE : View.VISIBLE);
        if (adImageUrl != null) {
            Utils.loadImage(adImage, adImageUrl);
            adImage.setOnClickListener(mAd::onClick);
        }
    }
}
