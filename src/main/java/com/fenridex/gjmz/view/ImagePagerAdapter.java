/*
 * Pager adapter over a fixed list of ImageViews: each page is the list's view itself, added to the
 * pager when needed and removed when dropped, and a click on it reports its position to an
 * optional listener.
 */
package com.fenridex.gjmz.view;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * The count and every page come straight from this list; the views themselves are what the
     * pager shows.
     */
    private List<ImageView> images;

    private OnImageClickListener clickListener;

    public ImagePagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    public void setClickListener(OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        // Pages are keyed by the view itself, matching what instantiateItem returns.
        return view == arg1;
    }

    @Override
    public Object instantiateItem(View view, final int position) {
        ((ViewPager) view).addView(images.get(position));
        // The listener field is read at click time, so a listener set after the pages exist still
        // receives clicks.
        images.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onImageClick(position);
                }
            }
        });
        return images.get(position);
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }
}
