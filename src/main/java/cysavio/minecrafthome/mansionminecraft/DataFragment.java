/*
 * Shows one map's detail screen. getInstance stores the Urls item in the fragment arguments.
 * onCreateView reads it back, fills a ViewPager with the item's image URLs, and links the title
 * strip to that pager. It then binds a ViewModel built from the item as the post variable and an
 * OurAd as the ad variable. Several casts to ScrollingActivity mean the host activity must be a
 * ScrollingActivity.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cysavio.minecrafthome.mansionminecraft.adapters.ImagePagerAdapter;
import cysavio.minecrafthome.mansionminecraft.databinding.ActivityScrollingBinding;
import cysavio.minecrafthome.mansionminecraft.model.OurAd;
import cysavio.minecrafthome.mansionminecraft.model.Urls;

public class DataFragment extends Fragment {
    public DataFragment() {
    }

    public static DataFragment getInstance(Urls urls) {
        DataFragment dataFragment = new DataFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView. The framework keeps fragment arguments
        // when it recreates the fragment through the public no-argument constructor.
        args.putSerializable("url", urls);
        dataFragment.setArguments(args);
        return dataFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ActivityScrollingBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_scrolling, container, false);
        Urls urls = (Urls) getArguments().getSerializable("url");
        if (urls != null) {
            ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), urls.getIm_url());
            binding.pager.setAdapter(adapter);
            binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Each page change, whether by swipe or by tapping the title strip, asks the host
                // activity to show an image ad.
                @Override
                public void onPageSelected(int position) {
                    ((ScrollingActivity) getActivity()).showAdOnImage();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
        binding.titles.setViewPager(binding.pager);
        ViewModel viewModel = new ViewModel(urls, getActivity());
        binding.setPost(viewModel);

        binding.setAd(new OurAd(getActivity(), ((ScrollingActivity) getActivity()).getCustomAd()));

        return binding.getRoot();
    }
}
