/*
 * Paints a strip of dividerSize pixels after each RecyclerView child. The strip uses a Drawable,
 * either the theme's listDivider or a given resource, and with the color constructor also a filled
 * Paint rectangle. getItemOffsets reserves the gap and onDraw fills it, and both branch on the
 * same orientation test, so the strip is always drawn where space was left for it. Each
 * constructor chains to the two-argument one, which checks the orientation and loads the theme
 * divider before any other field is set.
 */
package com.fenridex.gjmz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义的android-RecyclerView分割线
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap and strip thickness in pixels. It stays 2 for the two-argument constructor, which does
     * not read the theme drawable's own size.
     */
    private int dividerSize = 2;
    private Paint paint;
    /**
     * Null when the theme defines no listDivider; both draw loops then skip the drawable.
     */
    private Drawable divider;
    private int orientation;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public ListDividerDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager constants pass; any other value throws here.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.divider = ta.getDrawable(0);
        ta.recycle();
    }

    public ListDividerDecoration(Context context, int orientation, int paddingID) {
        this(context, orientation);
        // Replaces the theme drawable, and the thickness comes from its intrinsic height, which is
        // -1 for a drawable without one. The same value is used as the strip width in the VERTICAL
        // case.
        divider = ContextCompat.getDrawable(context, paddingID);
        dividerSize = divider.getIntrinsicHeight();
    }

    /**
     * @param dividerSize 分隔线的宽度
     * @param dividerColor 分隔线的颜色
     */
    public ListDividerDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        // The theme divider loaded by the chained constructor stays set, so each strip gets the
        // drawable first and then the paint rectangle on top.
        this(context, orientation);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets dividerSize of space where its divider is drawn (see below): to its right
        // for VERTICAL, below it for the other orientation.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }


    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Only attached children are walked, so the last visible item gets a strip as well.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's bottom margin: a child bottom of 200 with a
            // margin of 8 and a size of 2 gives a strip from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
