/*
 * Offers a choice between closing and going on to LoginActivity; closing by the icon or the back
 * key slides the screen down.
 */
package com.fenridex.gjmz.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;

/**
 * 登录提示页
 */
public class LoginTransitionActivity extends BaseActivity {
    private ImageView cancelIcon;
    private TextView loginText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_transition);
        initView();
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initView() {
        cancelIcon = (ImageView) findViewById(R.id.login_transition_iv_cancel);
        loginText = (TextView) findViewById(R.id.login_transition_tv_login);

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called after finish so the exit uses the slide-down animation and the screen
                // beneath gets no enter animation.
                overridePendingTransition(0, R.anim.anim_slide_down);
            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginTransitionActivity.this, LoginActivity.class);
                // Passes on the "type" extra, 0 if absent, which LoginActivity later puts into its
                // success broadcast.
                intent.putExtra("type", getIntent().getIntExtra("type", 0));
                startActivity(intent);
                // Finishes so that leaving LoginActivity does not come back to this prompt.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same slide-down exit as the cancel icon.
        overridePendingTransition(0, R.anim.anim_slide_down);
    }
}
