/*
 * Signs a user in with a phone number and password, handing the request to
 * LoginByPasswordPresenter and showing its results as toasts. Input from the form is checked and
 * the password is Base64-encoded before the presenter is called. The presenter calls back into
 * this activity to show or hide the loading dialog, report errors, or finish the login. On
 * success, the user info is saved, a broadcast is sent and the screen closes.
 */
package com.fenridex.gjmz.business.login.loginbypass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.login.resetpw.ResetPwActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.LoadingDialog;

/**
 * @Description 密码登录
 */

public class LoginByPasswordActivity extends BaseActivity implements LoginByPasswordContract.View2 {

    public static final String EXTRA_TEL = "tel";
    public static final String EXTRA_PASSWORD = "password";
    /**
     * When this extra is true, onCreate logs in at once with the EXTRA_TEL and EXTRA_PASSWORD
     * extras, skipping the form.
     */
    public static final String EXTRA_AUTO_LOGIN = "is_auto_login";
    private TextView resetPasswordView;
    private TextView loginButton;
    private EditText telEditText;
    private EditText passwordEditText;
    private LoadingDialog loadingDialog;
    private LoginByPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_pw);
        initToolbar();
        initViews();
        // Created after initViews so loadingDialog already exists when an auto-login immediately
        // calls showLoading(true).
        presenter = new LoginByPasswordPresenter(this, this);
        // The password extra goes to the presenter exactly as given, without the Base64 step the
        // login button applies; an absent extra arrives as null.
        if (getIntent().getBooleanExtra(EXTRA_AUTO_LOGIN, false))
            presenter.login(getIntent().getStringExtra(EXTRA_TEL), getIntent().getStringExtra(EXTRA_PASSWORD));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any request still in flight so its callbacks do not reach this destroyed
        // activity.
        presenter.detach();
    }

    @Override
    protected void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_tv_title);
        toolbarTitle.setText("登录");
        // Blanked so only the custom toolbar_tv_title text is shown as the title.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ImageView iconLeft = (ImageView) findViewById(R.id.toolbar_iv_left);
        iconLeft.setVisibility(View.VISIBLE);
        iconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginByPasswordActivity.this.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(this, "正在登录...");
        telEditText = (EditText) findViewById(R.id.login_by_pw_et_tel);
        passwordEditText = (EditText) findViewById(R.id.login_by_pw_et_password);
        resetPasswordView = (TextView) findViewById(R.id.login_by_pw_tv_reset_password);
        loginButton = (TextView) findViewById(R.id.login_by_pw_tv_login);
        resetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginByPasswordActivity.this, ResetPwActivity.class);
                startActivity(intent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is checked before the password, so only the first failing check
                // produces a toast and no request is sent.
                if (CommonUtils.isPhoneNumber(telEditText.getText().toString())) {
                    if (!passwordEditText.getText().toString().equals("")) {
                        // NO_WRAP gives a single-line result with no trailing newline, e.g. "abc"
                        // becomes "YWJj"; getBytes uses the platform default charset.
                        presenter.login(telEditText.getText().toString(), Base64.encodeToString(passwordEditText.getText().toString().getBytes(), Base64.NO_WRAP));
                    } else {
                        CommonUtils.showToast(LoginByPasswordActivity.this, "请输入密码");
                    }
                } else {
                    CommonUtils.showToast(LoginByPasswordActivity.this, "手机格式不正确");
                }
            }
        });
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        UserManager.getInstance(this).saveUserInfo(userInfo);
        // Sent after saveUserInfo so any receiver of this action can already read the stored user.
        Intent intent = new Intent("gjbs_login_success");
        sendBroadcast(intent);
        CommonUtils.showToast(this, "登录成功");
        finish();
    }

    @Override
    public void showParamError() {
        CommonUtils.showToast(this, R.string.http_param_error);
    }

    @Override
    public void showConnectionError() {
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    @Override
    public void showMessage(String message) {
        // An empty server message falls back to the generic service-error string.
        CommonUtils.showToast(this, message.equals("") ? getResources().getString(R.string.http_service_error) : message);
    }

    @Override
    public void showPasswordError() {
        CommonUtils.showToast(this, "用户名或密码错误");
    }

    @Override
    public void showLoading(boolean loading) {
        loadingDialog.setLoadingVisible(loading);
    }
}
