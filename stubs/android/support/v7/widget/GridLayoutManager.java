// Stand-in for the support library's android.support.v7.widget.GridLayoutManager: tells the stand-in RecyclerView
// to lay its items out in vertical rows of spanCount equal cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
