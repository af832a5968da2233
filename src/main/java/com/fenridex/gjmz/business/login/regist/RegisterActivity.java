/*
 * Collects a nickname and a password typed twice, checks them on the device, then hands the phone
 * number and verification code from the launching intent to RegisterPresenter. The presenter
 * answers through the RegisterView callbacks below. On success the activity returns a result
 * intent carrying an auto-login flag, the phone number and the Base64-encoded password, then
 * finishes. The presenter is created in onCreate before any click can reach it, and onDestroy
 * detaches it to drop pending requests.
 */
package com.fenridex.gjmz.business.login.regist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.view.LoadingDialog;

public class RegisterActivity extends BaseActivity implements RegisterContract.RegisterView {

    /**
     * Extra keys the launching screen must set: TEL_KEY is read once in onCreate, while CODE_KEY
     * is read from the intent again on every register click.
     */
    public static final String TEL_KEY = "tel";
    public static final String CODE_KEY = "code";

    private EditText etNickname;
    private EditText etPassword;
    private EditText etPassword2;
    private TextView tvRegister;

    private String tel;

    private RegisterPresenter presenter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initToolbar();
        initViews();
        presenter = new RegisterPresenter(this, this);
        // tel stays null if the launching intent has no "tel" extra; it is passed to the presenter
        // and returned on success unchanged.
        tel = getIntent().getStringExtra(TEL_KEY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the presenter's subscriptions stops late responses from calling back into this
        // finished activity.
        presenter.detach();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_tv_title);
        tvTitle.setText("创建密码");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView ivLeft = (ImageView) findViewById(R.id.toolbar_iv_left);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(this, "正在注册...");
        etNickname = (EditText) findViewById(R.id.register_et_nickname);
        etPassword = (EditText) findViewById(R.id.register_et_password);
        etPassword2 = (EditText) findViewById(R.id.register_et_password2);
        tvRegister = (TextView) findViewById(R.id.register_tv_register);
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order nickname, length, match, and only the first failing
                // field gets an error, so an empty nickname hides a short password; a 7-character
                // password fails, an 8-character one passes.
                if (!etNickname.getText().toString().equals("")) {
                    if (etPassword.getText().toString().length() >= 8) {
                        if (etPassword.getText().toString().equals(etPassword2.getText().toString())) {

                            // 请求注册接口

                            presenter.register(tel, etPassword.getText().toString(), getIntent().getStringExtra(CODE_KEY), etNickname.getText().toString());

                        } else {
                            etPassword2.setError("两次输入的密码不一致");
                        }
                    } else {
                        etPassword.setError("密码过短");
                    }
                } else {
                    etNickname.setError("请输入昵称");
                }
            }
        });
    }

    @Override
    public void onRegisterSuccess() {
        CommonUtils.showToast(this, "注册成功,自动登录中");
        // 返回自动登录所需的手机号和密码
        Intent intent = new Intent();
        intent.putExtra("is_auto_login", true);
        intent.putExtra("tel", tel);
        // Encoded the same way the presenter encodes it for the request (platform-charset bytes,
        // Base64 without line breaks), read from the field at the moment of success.
        intent.putExtra("password", Base64.encodeToString(etPassword.getText().toString().getBytes(), Base64.NO_WRAP));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onParamError() {
        CommonUtils.showToast(this, R.string.http_param_error);
    }

    @Override
    public void onConnectionError() {
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    @Override
    public void showMessage(String message) {
        // An empty server message is replaced by the generic service-error text; the message is
        // expected to be non-null.
        CommonUtils.showToast(this, message.equals("") ? getResources().getString(R.string.http_service_error) : message);
    }

    @Override
    public void onAccountExists() {
        CommonUtils.showToast(this, "账户已经存在");
    }

    @Override
    public void onCodeError() {
        CommonUtils.showToast(this, "验证码错误");
    }

    @Override
    public void onCodeExpired() {
        CommonUtils.showToast(this, "验证码已过期");
    }

    @Override
    public void setLoading(boolean visibility) {
        // The presenter shows the dialog when a request starts and hides it on any response or
        // error.
        loadingDialog.setLoadingVisible(visibility);
    }

}
