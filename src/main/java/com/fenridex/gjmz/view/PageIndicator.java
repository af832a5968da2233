/*
 * Controls a banner carousel on a given ViewPager: a set call builds one ImageView page and one
 * dot per image, installs a fresh ImagePagerAdapter and page listener, and the listener moves the
 * checked dot as pages change. Auto scrolling runs a task on its own scheduler thread that
 * advances currentPosition, wrapping at the dot count, and sends a message to the caller's
 * handler, which is left to move the pager. Both writers of currentPosition lock on viewPager. One
 * of the set methods must run before startAutoScroll, since the task divides by the dot count.
 */
package com.fenridex.gjmz.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.util.DensityUtil;
import com.fenridex.gjmz.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PageIndicator {
    private Context context;
    private ImagePagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Rebuilt by each set call in page order; index i is the dot for page i.
     */
    private ArrayList<View> dotViews;
    /**
     * Null until startAutoScroll; each start creates a new executor.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Written both by page selection and by the auto-scroll task on the scheduler's thread, each
     * under the pager's lock; volatile, so the handler reading it sees the latest value.
     */
    public volatile int currentPosition;
    private ImagePagerAdapter.OnImageClickListener clickListener;

    /**
     * Used as the message code the auto-scroll task sends to the handler.
     */
    public static final int INVALID_POSITION = -1;

    public PageIndicator(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    public PageIndicator(Context context, ViewPager viewPager, ImagePagerAdapter.OnImageClickListener clickListener) {
        this.context = context;
        this.viewPager = viewPager;
        // Passed on to every adapter the set methods create.
        this.clickListener = clickListener;
    }

    /**
     * Replaces the dots, the pager's adapter and its page listener. The first dot is marked; an
     * empty list, such as a server's answer with no banners, leaves no page and no dot.
     */
    public void setImageUrls(LinearLayout linearLayoutIndicator, List<String> imageUrls, boolean isShowDot) {
        List<ImageView> imageViews = new ArrayList<>();
        dotViews = new ArrayList<>();
        ImageView imageView;
        linearLayoutIndicator.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {

            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImageNoPlaceholder(context, imageUrls.get(i), imageView);
            imageViews.add(imageView);

            View dotView = new View(context);
            // Each dot is a 6dp square with 4dp margins on both sides.
            int dotWidth = DensityUtil.dp2px(context, 6);
            int padding = DensityUtil.dp2px(context, 4);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotWidth);
            layoutParams.setMargins(padding, 0, padding, 0);

            dotView.setBackgroundResource(R.mipmap.point_unchecked);
            dotView.setLayoutParams(layoutParams);
            linearLayoutIndicator.addView(dotView);
            dotViews.add(dotView);
        }
        // Dots are shown only for more than one image and when asked for; INVISIBLE still keeps
        // their space in the layout.
        if (dotViews.size() > 1 && isShowDot) {
            linearLayoutIndicator.setVisibility(View.VISIBLE);
        } else {
            linearLayoutIndicator.setVisibility(View.INVISIBLE);
        }
        if (!dotViews.isEmpty()) {
            dotViews.get(0).setBackgroundResource(R.mipmap.point_checked);
        }
        adapter = new ImagePagerAdapter(imageViews);
        if (clickListener != null) {
            adapter.setClickListener(clickListener);
        }
        viewPager.setAdapter(adapter);
        // A new listener starts with dot 0 as checked, matching the dot marked just above.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Same flow as setImageUrls, taking drawable resource ids instead of URLs.
     */
    public void setImageResources(LinearLayout linearLayoutIndicator, int[] imageResources, boolean isShowDot) {
        List<ImageView> imageViews = new ArrayList<>();
        dotViews = new ArrayList<>();
        ImageView imageView;
        linearLayoutIndicator.removeAllViews();
        for (int i = 0; i < imageResources.length; i++) {

            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImageNoPlaceholder(context, imageResources[i], imageView);
            imageViews.add(imageView);

            View dotView = new View(context);
            int dotWidth = DensityUtil.dp2px(context, 6);
            int padding = DensityUtil.dp2px(context, 4);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotWidth);
            layoutParams.setMargins(padding, 0, padding, 0);

            dotView.setBackgroundResource(R.mipmap.point_unchecked);
            dotView.setLayoutParams(layoutParams);
            linearLayoutIndicator.addView(dotView);
            dotViews.add(dotView);
        }
        if (dotViews.size() > 1 && isShowDot) {
            linearLayoutIndicator.setVisibility(View.VISIBLE);
        } else {
            linearLayoutIndicator.setVisibility(View.INVISIBLE);
        }
        if (!dotViews.isEmpty()) {
            dotViews.get(0).setBackgroundResource(R.mipmap.point_checked);
        }
        adapter = new ImagePagerAdapter(imageViews);
        if (clickListener != null) {
            adapter.setClickListener(clickListener);
        }
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The dot checked last, so only it needs unchecking on the next selection.
         */
        private int currentDot = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            synchronized (viewPager) {
                currentPosition = position;
            }
            dotViews.get(currentDot).setBackgroundResource(R.mipmap.point_unchecked);
            // Positions index dotViews directly, which holds because pages and dots come from the
            // same loop.
            dotViews.get(position).setBackgroundResource(R.mipmap.point_checked);
            currentDot = position;
        }
    }

    public void startAutoScroll(Handler handler, int delay) {
        final int interval = delay;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // delay is in seconds and serves as both the first wait and the period: 5 fires at 5s,
        // 10s, 15s and so on.
        scheduler.scheduleAtFixedRate(new AutoScrollTask(handler), interval, interval, TimeUnit.SECONDS);
    }

    public void stopAutoScroll() {
        if(scheduler != null) {
            // shutdown stops further periodic runs; restarting needs startAutoScroll, which makes
            // a new executor.
            scheduler.shutdown();
        }
    }

    private class AutoScrollTask implements Runnable {
        private Handler handler;

        AutoScrollTask(Handler handler) {
            this.handler = handler;
        }

        public void run() {
            synchronized (viewPager) {
                // Wraps to the first page: with 3 dots, position 2 becomes 0. Needs a set call
                // with at least one image first, since it divides by the dot count.
                currentPosition = (currentPosition + 1) % dotViews.size();
                // The message carries only the code; the receiver reads currentPosition to know
                // which page to show.
                handler.sendEmptyMessage(INVALID_POSITION);
            }
        }
    }
}
