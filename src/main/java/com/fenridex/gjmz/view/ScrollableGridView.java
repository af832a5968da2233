/*
 * A GridView measured with an unbounded height so it reports the full height of all its rows,
 * letting it sit inside a scrolling parent without scrolling itself.
 */
package com.fenridex.gjmz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollableGridView extends GridView {
    public ScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableGridView(Context context) {
        super(context);
    }

    public ScrollableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted by 2 because a MeasureSpec keeps its mode in the top two bits, so the size must
        // fit in the rest.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
