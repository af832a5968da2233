/*
 * Shows the membership rights page for one grade, chosen by the int extra "type". A value of 1, or
 * a missing extra, gives the 管家 layout and title; any other value gives the 掌柜 ones.
 */
package com.fenridex.gjmz.business.main.personal.vip;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;

/**
 * 会员权益界面
 */
public class VipRightActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1, so an intent without the extra opens the 管家 page; VipActivity passes 1 or
        // 2.
        if (getIntent().getIntExtra("type", 1) == 1) {
            setContentView(R.layout.activity_vip_right);
        } else {
            setContentView(R.layout.activity_vip_right2);
        }
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_tv_title);
        // Reads the same extra with the same default as onCreate, so the title matches the layout
        // chosen there.
        if (getIntent().getIntExtra("type", 1) == 1) {
            title.setText("管家会员权益");
        } else {
            title.setText("掌柜会员权益");
        }
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        ImageView leftIcon = (ImageView) findViewById(R.id.toolbar_iv_left);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Left empty; this page binds no views beyond the toolbar.
     */
    @Override
    protected void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked under its own page name, paired with the matching onPageEnd in onPause.
        MobclickAgent.onPageStart("会员权益介绍");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("会员权益介绍");
    }
}
