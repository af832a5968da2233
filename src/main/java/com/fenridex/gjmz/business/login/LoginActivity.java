/*
 * Signs a user in with a phone number and an SMS verification code, and registers new numbers
 * after a WeChat authorization. onClick checks the inputs, the presenter makes the network calls
 * and answers through the LoginView methods below, and wxLoginReceiver carries the WeChat outcome
 * back from broadcasts and passes its code to the presenter. Login and registration both broadcast
 * "gjbs_login_success" with the "type" extra this screen was started with, report the push token
 * and finish. onDestroy unregisters the receiver, detaches the presenter and stops the countdown.
 */
package com.fenridex.gjmz.business.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.broadcast.WxLoginReceiver;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.login.loginbypass.LoginByPasswordActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.LoadingDialog;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        LoginContract.LoginView {

    private EditText phoneEdit;
    private Button getCodeButton;
    private EditText codeEdit;
    private TextView loginButton;
    private TextView switchPasswordText;
    private TextView wxLoginText;

    private LoadingDialog loadingDialog;

    private LoginPresenterImpl presenter;
    /**
     * Null until the first code is sent, which is why onDestroy checks it before cancelling.
     */
    private CountDownTimer countDownTimer;

    private IWXAPI wxApi;
    /**
     * Built with the field, but its callbacks use presenter and loadingDialog, which exist only
     * after onCreate; the receiver is registered only after both are set.
     */
    private WxLoginReceiver wxLoginReceiver = new WxLoginReceiver(new WxLoginReceiver.WxLoginListener() {
        @Override
        public void onWxLogin(String code) {
            presenter.wxLogin(code);
        }

        @Override
        public void onWxLoginCancel() {
            loadingDialog.setLoadingVisible(false);
            CommonUtils.showToast(LoginActivity.this, "注册失败");
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registers the app id with the WeChat SDK before any authorization request is sent
        // through wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initToolbar();
        initView();
        presenter = new LoginPresenterImpl(this, this);
        // Both the login action and the cancel action are routed to the one receiver instance.
        IntentFilter wxFilter = new IntentFilter();
        wxFilter.addAction("gjbs_wx_login");
        registerReceiver(wxLoginReceiver, wxFilter);
        IntentFilter wxCancelFilter = new IntentFilter();
        wxCancelFilter.addAction("gjbs_wx_login_cancel");
        registerReceiver(wxLoginReceiver, wxCancelFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wxLoginReceiver);
        presenter.detach();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_tv_title)).setText("登录");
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

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this, "正在加载...");

        phoneEdit = (EditText) findViewById(R.id.login_et_tel);
        getCodeButton = (Button) findViewById(R.id.login_btn_get_verify_code);
        codeEdit = (EditText) findViewById(R.id.login_et_verify_code);
        loginButton = (TextView) findViewById(R.id.login_tv_login);
        switchPasswordText = (TextView) findViewById(R.id.login_tv_change_to_pw);
        wxLoginText = (TextView) findViewById(R.id.login_tv_login_by_wechat);

        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        switchPasswordText.setOnClickListener(this);
        wxLoginText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_get_verify_code:
                if (CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    // The button is disabled and grayed before the request so repeated taps cannot
                    // send again; the countdown from showCodeSent or resetCodeButton later
                    // restores it.
                    getCodeButton.setClickable(false);
                    getCodeButton.setTextColor(getResources().getColor(R.color.gray));
                    getCodeButton.setBackgroundResource(R.drawable.shape_half_circle_bg_gray);
                    presenter.sendVerifyCode(phoneEdit.getText().toString(), 1);
                } else {
                    CommonUtils.showToast(this, "手机号码格式不正确");
                }
                break;
            case R.id.login_tv_login:
                if (CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    // The code is only checked to be non-empty; whether it is right is left to the
                    // server's reply.
                    if (!codeEdit.getText().toString().equals("")) {
                        // A bind state of 0 logs in directly; any other value sends the user
                        // through WeChat authorization, whose success leads to registration.
                        if (presenter.getBindState() == 0) {
                            presenter.login(phoneEdit.getText().toString(), codeEdit.getText().toString());
                        } else {
                            // phone not registered yet: authorize with WeChat to register
                            CommonUtils.showToast(this, "手机号尚未注册，请先绑定微信");
                            if (CommonUtils.isWeChatInstalled(this)) {
                                // The dialog stays up while WeChat handles the request;
                                // onWxLoginCancel and showWxAuthFailed hide it.
                                loadingDialog.setLoadingVisible(true);
                                SendAuth.Req req = new SendAuth.Req();
                                req.scope = "snsapi_userinfo";
                                req.state = "fenridex_gjbs";
                                // The outcome comes back only through the broadcast actions
                                // wxLoginReceiver was registered for, not as a return value.
                                wxApi.sendReq(req);
                            } else {
                                CommonUtils.showToast(this, "尚未安装微信，请先下载微信");
                            }
                        }
                    } else {
                        CommonUtils.showToast(this, "请输入验证码");
                    }
                } else {
                    CommonUtils.showToast(this, "手机号码格式不正确");
                }
                break;
            case R.id.login_tv_change_to_pw:
                startActivity(new Intent(this, LoginByPasswordActivity.class));
                // Finishes so going back from password login does not return to this screen.
                finish();
                break;
        }
    }

    @Override
    public void showCodeSent() {
        CommonUtils.showToast(this, "验证码发送成功");
        // Counts down 60 seconds in 1-second ticks; the label shows whole seconds left by integer
        // division, e.g. 42500 ms shows "42秒", and onFinish restores the button.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The disabled look is applied again on every tick, so the button stays locked for
                // the whole countdown.
                getCodeButton.setClickable(false);
                getCodeButton.setText((millisUntilFinished / 1000) + "秒");
                getCodeButton.setTextColor(getResources().getColor(R.color.gray));
                getCodeButton.setBackgroundResource(R.drawable.shape_half_circle_bg_gray);
            }

            @Override
            public void onFinish() {
                resetCodeButton();
            }
        }.start();
    }

    @Override
    public void showCodeAlreadySent() {
        CommonUtils.showToast(this, "验证码已发送，请不要重复获取");
    }

    @Override
    public void resetCodeButton() {
        getCodeButton.setText("获取验证码");
        getCodeButton.setClickable(true);
        getCodeButton.setBackgroundResource(R.drawable.shape_half_circle_yellow_bg_white);
        getCodeButton.setTextColor(getResources().getColor(R.color.yellow));
    }

    @Override
    public void showLoginSuccess() {
        Intent successIntent = new Intent("gjbs_login_success");
        // Forwards the "type" extra this activity was started with, 0 if absent;
        // LoginTransitionActivity passes it along when it opens this screen.
        successIntent.putExtra("type", getIntent().getIntExtra("type", 0));
        sendBroadcast(successIntent);
        CommonUtils.showToast(this, "登录成功");
        // Reports the push token once signed in, then closes the screen.
        UserManager.getInstance(this).reportPushToken();
        finish();
    }

    @Override
    public void showLoginFailed() {
        CommonUtils.showToast(this, "登录失败");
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
    public void showError(String message) {
        // An empty message falls back to the generic service-error string.
        CommonUtils.showToast(this, message.equals("") ? getResources().getString(R.string.http_service_error) : message);
    }

    @Override
    public void showAccountNotExist() {
        CommonUtils.showToast(this, "账号不存在");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing, paired with onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart("登录");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
    }

    @Override
    public void showLoading(boolean loading) {
        loadingDialog.setLoadingVisible(loading);
    }

    @Override
    public void showWxAuthSuccess() {
        CommonUtils.showToast(this, "微信授权成功，正在注册");
        // Registration reuses the phone and code still in the fields, so they must hold the values
        // typed before the authorization started.
        presenter.register(phoneEdit.getText().toString(), codeEdit.getText().toString());
    }

    @Override
    public void showWxAuthFailed() {
        // Hides the dialog shown before the authorization request.
        loadingDialog.setLoadingVisible(false);
        CommonUtils.showToast(this, "微信授权失败，无法注册");
    }

    @Override
    public void showAccountExists() {
        CommonUtils.showToast(this, "账户已经存在");
    }

    @Override
    public void showVerifyCodeError() {
        CommonUtils.showToast(this, "验证码错误");
    }

    @Override
    public void showVerifyCodeExpired() {
        CommonUtils.showToast(this, "验证码尚未发送或已过期，请重新获取");
    }

    @Override
    public void showRegisterSuccess() {
        Intent successIntent = new Intent("gjbs_login_success");
        successIntent.putExtra("type", getIntent().getIntExtra("type", 0));
        sendBroadcast(successIntent);
        // Registration sends the same login-success broadcast as a login, plus a separate
        // register-success broadcast.
        sendBroadcast(new Intent("gjbs_register_success"));
        CommonUtils.showToast(this, "注册成功");
        UserManager.getInstance(this).reportPushToken();
        finish();
    }
}
