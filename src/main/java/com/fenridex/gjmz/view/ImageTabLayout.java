/*
 * Horizontally scrolling strip of text tabs with a bitmap indicator underneath, driven by a
 * ViewPager. bindViewPager takes the titles from the pager's adapter, builds one TextView per
 * title in tabContainer, and installs a page listener that recolours tabs on selection and moves
 * the indicator and scroll position while the pager is dragged, then forwards each event to an
 * optional TabPageListener. indicatorOffset is the shared state: updateIndicator and the runnable
 * posted in setTabItemTitles write it, and dispatchDraw reads it. Tab clicks need bindViewPager to
 * have run, since they call setCurrentItem on viewPager.
 */
package com.fenridex.gjmz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenridex.gjmz.AppAttr;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageTabLayout extends HorizontalScrollView {
    /**
     * Null until bindViewPager; tab clicks and the initial indicator placement read it.
     */
    public ViewPager viewPager;

    private static final int NORMAL_TEXT_COLOR = 0xFF000000;
    private static final int SELECTED_TEXT_COLOR = 0xFF000000;
    private static final int DEFAULT_TAB_COUNT = 4;
    private Context context;
    private LinearLayout tabContainer;
    private TabPageListener pageChangeListener;
    private BitmapDrawable indicatorDrawable;
    /**
     * Left edge of the indicator bitmap in tabContainer coordinates, in pixels.
     */
    private float indicatorOffset = 0;
    private int currentPosition = 0;
    /**
     * Read from the styled attribute at index 1; a value of 1 makes each tab an equal share of the
     * screen width, any other value sizes tabs to their text.
     */
    private int mode = 0;
    private PagerAdapter pagerAdapter;
    private List<String> tabTitles;

    public ImageTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setHorizontalScrollBarEnabled(false);

        TypedArray a = context.obtainStyledAttributes(attrs, AppAttr.Styleable.ViewPagerIndicator);
        mode = a.getInt(1, 0);
        a.recycle();
        // The indicator resource must be a bitmap: its pixel size feeds the tab minimum width and
        // the indicator centring.
        indicatorDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.tab_line);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // tabContainer is the scroll view's only child; every tab is added to it.
        addView(tabContainer, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public ImageTabLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // The indicator is drawn before the children, so tabs paint over it; its bottom edge sits
        // on this view's bottom, and the left padding turns the container-relative offset into
        // this view's coordinates.
        canvas.translate(indicatorOffset + getPaddingLeft(), getHeight() - indicatorDrawable.getBitmap().getHeight());
        Paint paint = new Paint();
        canvas.drawBitmap(indicatorDrawable.getBitmap(), 0, 0, paint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    public void setTabItemTitles(List<String> titles) {
        // A null or empty list leaves the existing tabs as they are.
        if (titles != null && titles.size() > 0) {
            tabContainer.removeAllViews();
            this.tabTitles = titles;
            for (String title : tabTitles) {
                tabContainer.addView(createTabView(title, tabTitles.size()));
            }
            // Listeners are bound again because the tabs were just recreated.
            bindTabClickListeners();
        }

        // Deferred until the first tab has been laid out, so getWidth() is no longer zero. With no
        // tabs there is nothing to place the indicator under.
        if (tabContainer.getChildCount() == 0) {
            return;
        }
        tabContainer.getChildAt(0).post(new Runnable() {
            @Override
            public void run() {
                // Centres the indicator under the current page's tab, the first one while no pager
                // is bound. Integer halves: tab 120px, bitmap 40px gives offset 40 past its left.
                int position = viewPager == null ? 0 : viewPager.getCurrentItem();
                View tab = tabContainer.getChildAt(position);
                indicatorOffset = tab.getLeft() + (tab.getWidth() / 2 - indicatorDrawable.getBitmap().getWidth() / 2);
                // With an offset of 0, updateIndicator only records the position and redraws,
                // keeping the offset just computed.
                updateIndicator(position, 0);
            }
        });

    }

    public void setOnPageChangeListener(TabPageListener tabPageListener) {
        pageChangeListener = tabPageListener;
    }

    public void bindViewPager(final ViewPager vp, int initPosition) {
        viewPager = vp;
        // This replaces any listener set on the pager before, so all page events pass through
        // here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every tab goes back to the normal colour before the selected one is marked, so
                // only one stays highlighted.
                resetTabColors();
                highlightTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Drag progress moves the indicator and the scroll position before the outside
                // listener hears of it.
                updateIndicator(position, positionOffset);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        pagerAdapter = vp.getAdapter();
        tabTitles = new ArrayList<>();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Titles are cast to String, so an adapter returning another CharSequence type throws
            // here.
            tabTitles.add((String) pagerAdapter.getPageTitle(i));
        }
        // The tabs are rebuilt first, so the highlight lands on the new ones.
        setTabItemTitles(tabTitles);
        vp.setCurrentItem(initPosition);
        // The initial tab is highlighted directly rather than relying on setCurrentItem to report
        // the selection.
        highlightTab(initPosition);
    }

    protected void highlightTab(int position) {
        // A position with no tab gives null, which fails the instanceof check, so nothing changes.
        View tabView = tabContainer.getChildAt(position);

        if (tabView instanceof TextView) {
            ((TextView) tabView).setTextColor(SELECTED_TEXT_COLOR);
        }
    }

    private void resetTabColors() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabView = tabContainer.getChildAt(i);
            if (tabView instanceof TextView) {
                ((TextView) tabView).setTextColor(NORMAL_TEXT_COLOR);
            }
        }
    }

    public void bindTabClickListeners() {
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final int index = i;
            tabContainer.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs viewPager set by bindViewPager; the pager's own listener then updates
                    // colours and the indicator.
                    viewPager.setCurrentItem(index);
                }
            });
        }
    }

    private TextView createTabView(String title, int tabCount) {

        TextView tab = new TextView(getContext());
        // 30px wider than the indicator bitmap, so the indicator fits within every tab.
        int minWidth = indicatorDrawable.getBitmap().getWidth() + 30;
        tab.setMinWidth(minWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        if (mode == 1) {
            // In mode 1 a 1080px-wide screen with 4 tabs gives each tab 270px, and weight 1 shares
            // out any space left over.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels / tabCount);
            params.weight = 1;
        }
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(0xFF000000);
        int padding = DensityUtil.dp2px(getContext(), 8);
        tab.setPadding(padding, 0, padding, 0);
        tab.setText(title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setLayoutParams(params);
        return tab;
    }

    public void updateIndicator(int position, float positionOffset) {

        // Widths of the tab at position and of the next two; a tab past the end counts as width 0.
        View tabView = tabContainer.getChildAt(position);
        View nextTabView = null;
        if (position < tabContainer.getChildCount() - 1) {
            nextTabView = tabContainer.getChildAt(position + 1);
        }
        View afternextTabView = null;
        if (position < tabContainer.getChildCount() - 2) {
            afternextTabView = tabContainer.getChildAt(position + 2);
        }
        int tabWidth = tabView.getWidth();
        int nextTabWidth = 0;
        if (nextTabView != null) {
            nextTabWidth = nextTabView.getWidth();
        }
        int afterNextTabWidth = 0;
        if (afternextTabView != null) {
            afterNextTabWidth = afternextTabView.getWidth();
        }
        if (positionOffset > 0) {
            if (position < tabContainer.getChildCount() - 1) {
                int tabLeft = tabContainer.getChildAt(position).getLeft();
                // Moves the indicator from this tab's centre toward the next one by the
                // centre-to-centre distance times the offset: left 0, width 120, next width 160,
                // bitmap 40, offset 0.5 gives 70 + 40 = 110; at offset 1 it reaches 180, centred
                // on the next tab.
                indicatorOffset = tabLeft + (tabWidth / 2 + nextTabWidth / 2) * positionOffset + (tabWidth - indicatorDrawable.getBitmap().getWidth()) / 2;
            }
        }
        if (positionOffset > 0) {
            if (position < tabContainer.getChildCount() - 2) {
                // Scrolls part way, by positionOffset, from the current scroll toward the one that
                // puts the after-next tab's right edge at the screen's right edge: scrollX 0, left
                // 600, width 200, screen 720, offset 0.5 gives 40.
                int positionX = (int) (getScrollX() + (afterNextTabWidth + (afternextTabView.getLeft() - getScreenWidth()) - getScrollX()) * positionOffset);
                smoothScrollTo(positionX, 0);
            } else {
                // Near the end there is no after-next tab, so the scroll heads toward getWidth();
                // smoothScrollTo keeps the result within the scroll range.
                int positionX = (int) (getScrollX() + (getWidth() - getScrollX()) * positionOffset);
                smoothScrollTo(positionX, 0);
            }
        }

        currentPosition = position;
        // Redraws so dispatchDraw paints the indicator at the new offset.
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        Log.e("TAG", "onFinishInflate");
        super.onFinishInflate();
        // Binds clicks for any tabs already in the container once inflation ends.
        bindTabClickListeners();
    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Full display width in pixels, not this view's width.
        return outMetrics.widthPixels;
    }

    /**
     * Receives the pager's events after this view has updated its tabs and indicator.
     */
    public interface TabPageListener {
        void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int pos);

    }
}
