/*
 * Shows a static feedback page with a toolbar whose back arrow closes the activity.
 */
package com.fenridex.gjmz.business.main.personal.feedback;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;

/**
 * 意见反馈: no feedback endpoint exists, so the page tells the way to reach the service staff.
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleText = (TextView) findViewById(R.id.toolbar_tv_title);
        titleText.setText("意见反馈");
        // Clearing the built-in title before setSupportActionBar leaves the text set on
        // toolbar_tv_title as the only visible title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView backButton = (ImageView) findViewById(R.id.toolbar_iv_left);
        // The left icon is hidden until made visible here; its click only finishes this activity,
        // returning to whatever started it.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
