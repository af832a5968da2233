/*
 * Shows a fixed about screen: a titled toolbar with a back button that closes it, and a version
 * line built from CommonUtils.getVersionCode.
 */
package com.fenridex.gjmz.business.main.personal.about;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.util.CommonUtils;

/**
 * 关于我们: the app's name and installed version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initToolbar();
        ((TextView) findViewById(R.id.about_us_tv_version)).setText("版本 " + CommonUtils.getVersionCode(this));
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleText = (TextView) findViewById(R.id.toolbar_tv_title);
        titleText.setText("关于我们");
        // Blanks the toolbar's own title so only the layout's title text shows it.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView backButton = (ImageView) findViewById(R.id.toolbar_iv_left);
        // The back image is made visible here and only finishes the activity when tapped.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
