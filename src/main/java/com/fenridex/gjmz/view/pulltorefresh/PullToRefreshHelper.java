package com.fenridex.gjmz.view.pulltorefresh;

import android.content.Context;
import android.widget.ProgressBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Sets up a pull-to-refresh layout: a progress circle as the header that shows while pulling and refreshing.
 * The caller sets its own PtrHandler afterwards and ends each refresh itself.
 */
public class PullToRefreshHelper {

    private final PtrFrameLayout layout;
    private final Context context;

    public PullToRefreshHelper(PtrFrameLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    public void init() {
        layout.setHeaderView(new ProgressBar(context));
    }
}
