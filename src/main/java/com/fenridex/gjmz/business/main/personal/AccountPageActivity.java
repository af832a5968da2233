package com.fenridex.gjmz.business.main.personal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;

import java.util.List;

/**
 * Base of the wallet, withdrawal, order, 捕手币 and team pages: the toolbar with its title and the back icon, and
 * the paged lists they show.
 */
public abstract class AccountPageActivity extends BaseActivity {

    protected void initToolbar(int title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_tv_title)).setText(title);
        toolbar.setTitle("");
        setToolbar(toolbar);
        ImageView image = (ImageView) findViewById(R.id.toolbar_iv_left);
        image.setVisibility(View.VISIBLE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Page 1 replaces the rows, a later page is added to them; an empty page ends the list. */
    protected <E> void showPage(BaseQuickAdapter<E, ?> adapter, int page, List<E> rows) {
        if (page == 1) {
            adapter.setNewData(rows);
        } else {
            adapter.addData(rows);
            adapter.loadMoreComplete();
        }
        if (rows.isEmpty()) {
            adapter.loadMoreEnd();
        }
    }
}
