// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager: tells the stand-in RecyclerView
// to lay its items out in one line, vertical or horizontal.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public int findFirstVisibleItemPosition() {
        return view == null ? -1 : view.firstVisiblePosition();
    }
}
