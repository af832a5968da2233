// Stand-in for the support library's android.support.v4.view.ViewPager: pages side by side,
// one page wide each; shows the current one, switches on setCurrentItem and on a horizontal swipe of a third of a page,
// keeps the pages within the offscreen limit of the current one, and tells its page-change listeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private final SparseArray<Object> items = new SparseArray<>();
    private int current;
    private int offscreenLimit = 1;
    private int pageMargin;
    private OnPageChangeListener listener;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
            adapter.finishUpdate(this);
            items.clear();
        }
        adapter = newAdapter;
        current = 0;
        scrollTo(0, 0);
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        // Jumps to the page at once, unlike the library's setCurrentItem(int), which animates the
        // scroll once the pager has been laid out.
        scrollTo(current * stride(), 0);
        for (OnPageChangeListener l : listeners()) {
            if (changed) {
                l.onPageSelected(item);
            }
            l.onPageScrolled(item, 0f, 0);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    public void addOnPageChangeListener(OnPageChangeListener l) {
        listeners.add(l);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public void setPageMargin(int margin) {
        pageMargin = margin;
        requestLayout();
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (listener != null) {
            all.add(0, listener);
        }
        return all;
    }

    /** Instantiates the pages within the offscreen limit of the current one and destroys the others. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position >= count || Math.abs(position - current) > offscreenLimit) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = Math.max(0, current - offscreenLimit); position <= Math.min(count - 1, current + offscreenLimit); position++) {
            if (items.indexOfKey(position) < 0) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.valueAt(i))) {
                return items.keyAt(i);
            }
        }
        return -1;
    }

    private int stride() {
        // Every page here is one page wide; the library takes each page's width from the adapter's
        // getPageWidth(int).
        return getWidth() - getPaddingLeft() - getPaddingRight() + pageMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), LayoutParams.MATCH_PARENT);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidth, childHeight);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // The height wraps the tallest page here; the library's ViewPager takes both sizes from
        // the measure specs, so wrap_content does not wrap its pages.
        setMeasuredDimension(width, resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position >= 0) {
                int left = getPaddingLeft() + position * stride();
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
        if (!dragging) {
            scrollTo(current * stride(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                startDrag();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    int stride = Math.max(1, stride());
                    int x = Math.max(0, Math.min((adapter.getCount() - 1) * stride, getScrollX() + (int) (lastX - ev.getX())));
                    scrollTo(x, 0);
                    for (OnPageChangeListener l : listeners()) {
                        l.onPageScrolled(x / stride, (x % stride) / (float) stride, x % stride);
                    }
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float moved = downX - ev.getX();
                    int third = stride() / 3;
                    // Only the distance moved picks the page here; the library also weighs the
                    // fling velocity.
                    setCurrentItem(current + (moved > third ? 1 : moved < -third ? -1 : 0));
                    for (OnPageChangeListener l : listeners()) {
                        // Reports idle straight after dragging; the library reports settling while
                        // it animates to the page.
                        l.onPageScrollStateChanged(0);
                    }
                }
                break;
        }
        return true;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        for (OnPageChangeListener l : listeners()) {
            l.onPageScrollStateChanged(1);
        }
    }
}
