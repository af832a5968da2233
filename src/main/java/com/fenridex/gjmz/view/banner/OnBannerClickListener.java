package com.fenridex.gjmz.view.banner;

import com.fenridex.gjmz.view.ImagePagerAdapter;

/**
 * A banner click, by the position of the clicked banner; PageIndicator takes it as its image click listener.
 */
public abstract class OnBannerClickListener implements ImagePagerAdapter.OnImageClickListener {

    public abstract void onBannerClick(int position);

    @Override
    public void onImageClick(int position) {
        onBannerClick(position);
    }
}
