/*
 * Lets the user reset a password with a phone number and SMS code, and falls back to registration
 * when the reset is refused. The get-code button asks the presenter for a type 1 code and, once
 * the code is sent, locks itself for a 60-second countdown. The reset button validates phone, code
 * and matching passwords before calling resetPassword. When the presenter reports onResetFailed,
 * the activity opens RegisterActivity with the entered phone and code under request 100, and an OK
 * result from it is forwarded to LoginByPasswordActivity. onAccountNotRegistered automatically
 * requests a type 2 code for the same number.
 */
package com.fenridex.gjmz.business.login.resetpw;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.login.loginbypass.LoginByPasswordActivity;
import com.fenridex.gjmz.business.login.regist.RegisterActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.view.LoadingDialog;

public class ResetPwActivity extends BaseActivity implements View.OnClickListener, ResetPwContract.ResetPwView {

    private EditText etTel;
    private EditText etPassword;
    private EditText etPassword2;
    private Button btnGetVerifyCode;
    private EditText etVerifyCode;
    private TextView tvResetPw;

    private ResetPwPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Holds the countdown most recently started in onCodeSent; onDestroy cancels it so no tick
     * touches the destroyed views.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pw);
        initToolbar();
        initViews();
        presenter = new ResetPwPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
        // Null until a code has been sent at least once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_tv_title);
        tvTitle.setText("登录");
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
        loadingDialog = new LoadingDialog(this, "正在加载...");
        etTel = (EditText) findViewById(R.id.reset_pw_et_tel);
        etPassword = (EditText) findViewById(R.id.reset_pw_et_pw);
        etPassword2 = (EditText) findViewById(R.id.reset_pw_et_pw2);
        btnGetVerifyCode = (Button) findViewById(R.id.reset_pw_btn_get_verify_code);
        etVerifyCode = (EditText) findViewById(R.id.reset_pw_et_verify_code);
        tvResetPw = (TextView) findViewById(R.id.reset_pw_tv_reset_pw);
        btnGetVerifyCode.setOnClickListener(this);
        tvResetPw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_pw_btn_get_verify_code:
                // The phone format is checked locally so no request is sent for a malformed
                // number.
                if (CommonUtils.isPhoneNumber(etTel.getText().toString())) {
                    presenter.requestVerifyCode(etTel.getText().toString(), 1);
                } else {
                    CommonUtils.showToast(this, "手机格式不正确");
                }
                break;
            case R.id.reset_pw_tv_reset_pw:
                // Checks run in the order phone, code, length, match; only the first failure is
                // reported, and passwords shorter than 8 characters are rejected.
                if (CommonUtils.isPhoneNumber(etTel.getText().toString())) {
                    if (!etVerifyCode.getText().toString().equals("")) {
                        if (etPassword.getText().toString().length() >= 8) {
                            if (etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                                // The first argument 0 is the type passed straight through to the
                                // presenter's checkCodeAndRegist call.
                                presenter.resetPassword(0, etTel.getText().toString(), etVerifyCode.getText().toString(), etPassword.getText().toString());
                            } else {
                                etPassword2.setError("两次输入的密码不一致");
                            }
                        } else {
                            etPassword.setError("密码过短");
                        }
                    } else {
                        CommonUtils.showToast(this, "请输入验证码");
                    }
                } else {
                    CommonUtils.showToast(this, "手机格式不正确");
                }
                break;
        }
    }

    @Override
    public void onCodeSent() {
        CommonUtils.showToast(this, "验证码发送成功");

        // 开启倒计时
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled on every tick and restored only in onFinish, so it stays
                // locked for the whole countdown.
                btnGetVerifyCode.setClickable(false);
                btnGetVerifyCode.setText((millisUntilFinished / 1000) + "秒");
                btnGetVerifyCode.setTextColor(getResources().getColor(R.color.gray));
                btnGetVerifyCode.setBackgroundResource(R.drawable.shape_half_circle_bg_gray);
            }

            @Override
            public void onFinish() {
                btnGetVerifyCode.setText("获取验证码");
                btnGetVerifyCode.setClickable(true);
                btnGetVerifyCode.setBackgroundResource(R.drawable.shape_half_circle_yellow_bg_white);
                btnGetVerifyCode.setTextColor(getResources().getColor(R.color.yellow));
            }
        }.start();
    }

    @Override
    public void onCodeAlreadySent() {
        CommonUtils.showToast(this, "验证码已发送，请不要重复获取");
    }

    @Override
    public void onResetSuccess() {
        CommonUtils.showToast(this, "修改密码成功");
        finish();
    }

    @Override
    public void onResetFailed() {
        CommonUtils.showToast(this, "修改密码失败");
        // Pre-fills registration with the phone and code typed here, so the user only adds a
        // nickname and password; request code 100 is matched in onActivityResult.
        startActivityForResult(new Intent(this, RegisterActivity.class).putExtra(RegisterActivity.TEL_KEY, etTel.getText().toString()).putExtra(RegisterActivity.CODE_KEY, etVerifyCode.getText().toString()), 100);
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
        CommonUtils.showToast(this, message.equals("") ? getResources().getString(R.string.http_service_error) : message);
    }

    @Override
    public void onAccountNotRegistered() {
        CommonUtils.showToast(this, "账户没有注册");
        // Reads the phone field again, so the type 2 request uses whatever the field holds now.
        presenter.requestVerifyCode(etTel.getText().toString(), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is RegisterActivity's result intent, carrying is_auto_login, tel and the Base64
        // password; retargeting it to the login screen keeps those extras, while this activity
        // stays open underneath.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // 跳转到登录页
            data.setClass(this, LoginByPasswordActivity.class);
            startActivity(data);
        }
    }

    @Override
    public void setLoading(boolean visibility) {
        loadingDialog.setLoadingVisible(visibility);
    }

}
