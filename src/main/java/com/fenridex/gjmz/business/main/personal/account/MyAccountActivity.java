/*
 * Shows the stored user's phone, WeChat binding and Alipay account, and routes taps: the password
 * row opens the reset screen, the Alipay row opens the bind screen, and the unbind text asks for
 * confirmation before removing the account on the server. Every figure comes from UserManager's
 * stored profile, not from a request of its own, so the screen is repainted from the store in
 * onResume and after an unbind. A single click listener, the activity itself, serves the back
 * button and all three rows, told apart by view id.
 */
package com.fenridex.gjmz.business.main.personal.account;

import io.reactivex.Observable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.main.personal.AccountRequest;
import com.fenridex.gjmz.business.login.resetpw.ResetPwActivity;
import com.fenridex.gjmz.business.main.personal.tixian.bind.TixianBindActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.UserManager;

/**
 * 账户与安全: the phone and bindings of the stored user; the password is changed on the reset screen, the Alipay
 * withdrawal account bound on the bind screen or removed here.
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneText;
    private TextView wechatText;
    private TextView alipayText;
    private TextView unbindAlipayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initToolbar();
        initViews();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleText = (TextView) findViewById(R.id.toolbar_tv_title);
        titleText.setText("账户与安全");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView backButton = (ImageView) findViewById(R.id.toolbar_iv_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        phoneText = (TextView) findViewById(R.id.my_account_tv_phone);
        wechatText = (TextView) findViewById(R.id.my_account_tv_wechat);
        alipayText = (TextView) findViewById(R.id.my_account_tv_alipay);
        unbindAlipayText = (TextView) findViewById(R.id.my_account_tv_unbind_alipay);
        findViewById(R.id.my_account_ll_password).setOnClickListener(this);
        findViewById(R.id.my_account_ll_alipay).setOnClickListener(this);
        // Only these three views and the back button send their clicks to onClick.
        unbindAlipayText.setOnClickListener(this);
    }

    /** Repainted on every return, as the bind screen stores the new account before it closes. */
    @Override
    public void onResume() {
        super.onResume();
        showAccount();
    }

    private void showAccount() {
        UserInfo info = UserManager.getInstance(this).loadUserInfo();
        // An empty Alipay account string means unbound; that single test picks both the account
        // text and whether the unbind text is shown, so unbinding is offered only while an account
        // exists.
        boolean alipayBound = !info.getAliPayAccount().equals("");
        phoneText.setText(info.getPhone());
        // The WeChat line only reports bound or not bound; no account is shown.
        wechatText.setText(info.isWechatIsBinging() ? "已绑定" : "未绑定");
        alipayText.setText(alipayBound ? info.getAliPayAccount() : "未绑定");
        unbindAlipayText.setVisibility(alipayBound ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_iv_left:
                finish();
                break;
            case R.id.my_account_ll_password:
                startActivity(new Intent(this, ResetPwActivity.class));
                break;
            case R.id.my_account_ll_alipay:
                startActivity(new Intent(this, TixianBindActivity.class));
                break;
            case R.id.my_account_tv_unbind_alipay:
                // Nothing is sent until the user confirms; cancelling leaves the binding as is.
                CommonUtils.showConfirmDialog(this, "确定要解除绑定支付宝账户吗？", "确定", "取消", new CommonUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        deleteAlipay();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            default:
                break;
        }
    }

    private void deleteAlipay() {
        // The anonymous AccountRequest supplies the call, built from the token and device id it is
        // handed, and the step taken on success.
        new AccountRequest<Object>(this) {
            @Override
            @SuppressWarnings("unchecked")
            protected Observable<Result<Object>> call(String token, String deviceId) {
                // The raw cast lets deleteAliPayAccount's observable stand as
                // Observable<Result<Object>> whatever its declared type; the returned data is
                // never read.
                return (Observable) UserApi.getService().deleteAliPayAccount(token, deviceId);
            }

            @Override
            protected void onSuccess(Object data) {
                // Logging in again stores the profile without the account.
                UserManager.getInstance(MyAccountActivity.this).refreshLogin(new UserManager.LoginCallback() {
                    // The toast and repaint wait until the refreshed profile is stored, so
                    // showAccount reads the profile without the account.
                    @Override
                    public void onSuccess() {
                        CommonUtils.showToast(MyAccountActivity.this, "已解除绑定");
                        showAccount();
                    }
                });
            }
        }.send();
    }
}
