package com.fenridex.gjmz.business;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of the app's screens. The hooks do nothing here: each screen overrides the ones it has and calls them
 * itself from onCreate, after setContentView, in its own order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected void initToolbar() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void bindViews() {
    }

    protected void initRecyclerView() {
    }

    /** Makes the toolbar the screen's action bar. */
    protected void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
