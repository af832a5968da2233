// Stand-in for the support library's android.support.v7.widget.RecyclerView. Plain version: one child view per adapter
// item, made and bound in order as the list is laid out or scrolled (all at once when the list wraps its content), laid
// out in lines (LinearLayoutManager) or rows of spans (GridLayoutManager) with the decorations' offsets; no recycling.
// It scrolls along its orientation by drag and by smoothScrollToPosition(int), tells its scroll listeners the scroll
// state, draws its decorations, and shows every touch to its item-touch listeners first.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView attached;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Whether the item at position fills a whole row of a grid. */
        protected boolean isFullSpan(int position) {
            return false;
        }

        public final void notifyDataSetChanged() {
            if (attached != null) {
                attached.rebuild();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }

        /**
         * Same value as getLayoutPosition() here; in the library the two can differ while adapter
         * changes are still to be laid out.
         */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public static abstract class LayoutManager {
        RecyclerView view;
    }

    public static class State {
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public static abstract class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    /**
     * The library's listener also has onScrolled(RecyclerView, int, int); this one hears only
     * scroll state changes.
     */
    public static abstract class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    /**
     * The library's interface also has onTouchEvent and onRequestDisallowInterceptTouchEvent.
     */
    public interface OnItemTouchListener {
        /** Sees each touch before the items do; true keeps it from them. */
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);
    }

    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private final Rect offsets = new Rect();
    private final int touchSlop;
    private int contentEnd, crossEnd;
    private boolean crossExact = true;
    private float downX, downY, last;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layout = layoutManager;
        // A null manager throws here, unlike the library, which accepts null.
        layoutManager.view = this;
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.attached = null;
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.attached = this;
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Goes to the item at once, telling the listeners SETTLING then IDLE. */
    public void smoothScrollToPosition(int position) {
        // Without a layout manager this returns silently; the library logs an error.
        if (adapter == null || layout == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        fill(false, position + 1);
        View child = holders.get(position).itemView;
        setScroll(vertical() ? child.getTop() - getPaddingTop() : child.getLeft() - getPaddingLeft());
        tellScrollState(SCROLL_STATE_SETTLING);
        tellScrollState(SCROLL_STATE_IDLE);
    }

    /** The item view under the point (in this view's coordinates), or null. */
    public View findChildViewUnder(float x, float y) {
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            float cx = x + getScrollX(), cy = y + getScrollY();
            if (cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    /** Position of the first item any part of which shows, or -1 (LinearLayoutManager.findFirstVisibleItemPosition()). */
    int firstVisiblePosition() {
        int scroll = vertical() ? getScrollY() : getScrollX();
        for (ViewHolder holder : holders) {
            if ((vertical() ? holder.itemView.getBottom() : holder.itemView.getRight()) > scroll) {
                return holder.position;
            }
        }
        return -1;
    }

    private boolean vertical() {
        return !(layout instanceof LinearLayoutManager) || ((LinearLayoutManager) layout).orientation == LinearLayoutManager.VERTICAL;
    }

    void rebuild() {
        removeAllViews();
        holders.clear();
        requestLayout();
        invalidate();
    }

    private void tellScrollState(int newState) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    /**
     * Lays out the items made so far and makes more until they reach past the end of the view (all of them when all is
     * true, at least minimum of them otherwise); sets contentEnd and crossEnd.
     */
    @SuppressWarnings("unchecked")
    private void fill(boolean all, int minimum) {
        if (adapter == null || layout == null) {
            return;
        }
        boolean vertical = vertical();
        int span = layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).spanCount : 1;
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int cross = (vertical ? getMeasuredWidth() - getPaddingRight() : getMeasuredHeight() - getPaddingBottom()) - crossStart;
        int viewEnd = (vertical ? getScrollY() + getMeasuredHeight() : getScrollX() + getMeasuredWidth());
        int lineStart = vertical ? getPaddingTop() : getPaddingLeft();
        int lineSize = 0, column = 0;
        crossEnd = 0;
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            boolean full = span == 1 || adapter.isFullSpan(position);
            boolean newLine = column == span || (full && column > 0);
            if (position == holders.size()) {
                if (!all && position >= minimum && (newLine || column == 0) && lineStart + lineSize >= viewEnd) {
                    break;
                }
                ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
                holder.position = position;
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                addViewInLayout(holder.itemView, -1, params instanceof LayoutParams ? params
                        : params == null ? generateDefaultLayoutParams() : generateLayoutParams(params), true);
                holders.add(holder);
                adapter.onBindViewHolder(holder, position);
                if (position >= holders.size()) {
                    break; // the binding changed the data: a new layout follows
                }
            }
            if (newLine) {
                lineStart += lineSize;
                lineSize = 0;
                column = 0;
            }
            View child = holders.get(position).itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            offsets.setEmpty();
            for (ItemDecoration decoration : decorations) {
                Rect one = new Rect();
                decoration.getItemOffsets(one, child, this, state);
                offsets.set(offsets.left + one.left, offsets.top + one.top, offsets.right + one.right, offsets.bottom + one.bottom);
            }
            int cell = full ? cross : cross / span;
            int left = offsets.left + lp.leftMargin, top = offsets.top + lp.topMargin;
            int horizontal = left + offsets.right + lp.rightMargin, verticalSpace = top + offsets.bottom + lp.bottomMargin;
            int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cell),
                    crossExact ? MeasureSpec.EXACTLY : cell > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
            int open = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (vertical) {
                child.measure(getChildMeasureSpec(cellSpec, horizontal, lp.width), getChildMeasureSpec(open, verticalSpace, lp.height));
                int x = crossStart + column * cell + left, y = lineStart + top;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                lineSize = Math.max(lineSize, child.getMeasuredHeight() + verticalSpace);
                crossEnd = Math.max(crossEnd, child.getRight() + offsets.right + lp.rightMargin + getPaddingRight());
            } else {
                child.measure(getChildMeasureSpec(open, horizontal, lp.width), getChildMeasureSpec(cellSpec, verticalSpace, lp.height));
                int x = lineStart + left, y = crossStart + column * cell + top;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                lineSize = Math.max(lineSize, child.getMeasuredWidth() + horizontal);
                crossEnd = Math.max(crossEnd, child.getBottom() + offsets.bottom + lp.bottomMargin + getPaddingBottom());
            }
            column = full ? span : column + 1;
        }
        contentEnd = lineStart + lineSize + (vertical ? getPaddingBottom() : getPaddingRight());
    }

    /** Scrolls to offset along the orientation, making the items that come into view, within the content. */
    private void setScroll(int offset) {
        boolean vertical = vertical();
        int viewSize = vertical ? getHeight() : getWidth();
        offset = Math.max(0, offset);
        if (vertical) {
            scrollTo(0, offset);
        } else {
            scrollTo(offset, 0);
        }
        fill(false, 0);
        offset = Math.max(0, Math.min(offset, contentEnd - viewSize));
        if (vertical) {
            scrollTo(0, offset);
        } else {
            scrollTo(offset, 0);
        }
        invalidate();
    }

    /** A length not given exactly is the items': all of them along the orientation, the widest across it. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = vertical();
        int mainSpec = vertical ? heightSpec : widthSpec, crossSpec = vertical ? widthSpec : heightSpec;
        boolean mainExact = MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY;
        crossExact = MeasureSpec.getMode(crossSpec) == MeasureSpec.EXACTLY;
        int mainSize = mainExact ? MeasureSpec.getSize(mainSpec) : 0, crossSize = MeasureSpec.getSize(crossSpec);
        setMeasuredDimension(vertical ? crossSize : mainSize, vertical ? mainSize : crossSize);
        fill(!mainExact, 0);
        mainSize = mainExact ? mainSize : resolveSize(contentEnd, mainSpec);
        crossSize = crossExact ? crossSize : resolveSize(crossEnd, crossSpec);
        setMeasuredDimension(vertical ? crossSize : mainSize, vertical ? mainSize : crossSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        setScroll(vertical() ? getScrollY() : getScrollX());
    }

    @Override
    protected void onDraw(Canvas c) {
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(c, this, state);
        }
    }

    /** The length of the content along the orientation; a view's length more while items are still to be made. */
    private int range(int viewSize) {
        return contentEnd + (adapter != null && holders.size() < adapter.getItemCount() ? viewSize : 0);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? range(getHeight()) : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return !vertical() ? range(getWidth()) : super.computeHorizontalScrollRange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean taken = false;
        // Every listener sees every event and a true return takes only that event; in the library
        // the first listener to intercept gets the rest of the gesture through its onTouchEvent,
        // and the others are skipped.
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            taken |= listener.onInterceptTouchEvent(this, ev);
        }
        return taken || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            last = vertical() ? downY : downX;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDragIfMoved(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfMoved(ev);
                }
                float now = vertical() ? ev.getY() : ev.getX();
                if (dragging) {
                    setScroll((vertical() ? getScrollY() : getScrollX()) + (int) (last - now));
                }
                last = now;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Stops where the finger left off; the library flings on with the release
                    // velocity and reports settling first.
                    tellScrollState(SCROLL_STATE_IDLE);
                }
                return true;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent ev) {
        float along = vertical() ? ev.getY() - downY : ev.getX() - downX;
        float across = vertical() ? ev.getX() - downX : ev.getY() - downY;
        // Dragging needs room to scroll in the direction of the move and more motion along than
        // across; the library starts a drag whenever its layout manager scrolls along that axis
        // and the move passes the slop.
        boolean canScroll = vertical() ? canScrollVertically(along < 0 ? 1 : -1) : canScrollHorizontally(along < 0 ? 1 : -1);
        if (Math.abs(along) > touchSlop && Math.abs(along) > Math.abs(across) && canScroll) {
            dragging = true;
            last = vertical() ? ev.getY() : ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            tellScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return vertical() ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }
}
