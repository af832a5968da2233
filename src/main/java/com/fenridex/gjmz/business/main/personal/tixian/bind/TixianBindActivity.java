/*
 * Collects a real name, an ID card number and an Alipay account entered twice, validates them
 * locally and hands them to BindPresenterImpl. onCreate sets up the toolbar and fields, prefilling
 * the name and account from the stored user info, and then creates the presenter. The presenter
 * reports back through the BindView methods. On success the login is refreshed before the screen
 * closes, and the withdrawal screen rereads the stored Alipay fields in its onResume.
 */
package com.fenridex.gjmz.business.main.personal.tixian.bind;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.UserManager;

public class TixianBindActivity extends BaseActivity implements BindContract.BindView{
    private EditText realNameEdit;
    private EditText idCardEdit;
    private EditText aliAccountEdit;
    private EditText aliAccountConfirmEdit;
    private TextView submitButton;

    private BindPresenterImpl presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_bind);
        initToolbar();
        initViews();
        presenter = new BindPresenterImpl(this,this);
    }

    @Override
    protected void initToolbar() {
        // The title is cleared in both the custom title view and the Toolbar; the left image
        // finishes the screen.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbar_tv_title);
        textView.setText("");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView image = (ImageView) findViewById(R.id.toolbar_iv_left);
        image.setVisibility(View.VISIBLE);
        image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                TixianBindActivity.this.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        realNameEdit = (EditText) findViewById(R.id.tixian_bind_et_name);
        idCardEdit = (EditText) findViewById(R.id.tixian_bind_et_id);
        aliAccountEdit = (EditText) findViewById(R.id.tixian_bind_et_ali_account);
        aliAccountConfirmEdit = (EditText) findViewById(R.id.tixian_bind_et_ali_account2);
        submitButton = (TextView) findViewById(R.id.tixian_bind_tv_submit);

        // The ID card is not prefilled. The stored account goes into both account fields, so an
        // unchanged account already passes the match check.
        UserInfo userInfo = UserManager.getInstance(TixianBindActivity.this).loadUserInfo();

        realNameEdit.setText(userInfo.getAliPayRealName());
        aliAccountEdit.setText(userInfo.getAliPayAccount());
        aliAccountConfirmEdit.setText(userInfo.getAliPayAccount());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and stop at the first failure with a toast: name
                // non-empty, ID card accepted by CommonUtils.isIdCard, account non-empty,
                // confirmation equal to the account. Only when all pass is the request sent. Text
                // is compared as typed, without trimming, so a trailing space in only one account
                // field fails the match.
                if (realNameEdit.getText().toString().equals("")) {
                    CommonUtils.showToast(TixianBindActivity.this, "");
                    return;
                }
                if (!CommonUtils.isIdCard(idCardEdit.getText().toString())) {
                    CommonUtils.showToast(TixianBindActivity.this, "");
                    return;
                }
                if (aliAccountEdit.getText().toString().equals("")) {
                    CommonUtils.showToast(TixianBindActivity.this, "");
                    return;
                }
                if (!aliAccountConfirmEdit.getText().toString().equals(aliAccountEdit.getText().toString())) {
                    CommonUtils.showToast(TixianBindActivity.this, "");
                    return;
                }
                presenter.bindAlipay(realNameEdit.getText().toString(),idCardEdit.getText().toString(), aliAccountEdit.getText().toString());
            }
        });

    }

    @Override
    public void showBindSuccess() {
        // The screen closes only inside refreshLogin's success callback; if the refresh never
        // succeeds, it stays open.
        UserManager.getInstance(TixianBindActivity.this).refreshLogin(new UserManager.LoginCallback() {
            @Override
            public void onSuccess() {
                CommonUtils.showToast(TixianBindActivity.this, "");
                finish();
            }
        });
    }

    @Override
    public void showBindFailure() {
        CommonUtils.showToast(TixianBindActivity.this, "");
    }

    @Override
    public void showConnectionError() {
        CommonUtils.showToast(TixianBindActivity.this, R.string.http_connection_error);

    }

    @Override
    public void showMessage(String msg) {
        // An empty server message falls back to the generic service-error string.
        if (msg.equals("")) {
            msg = getResources().getString(R.string.http_service_error);
        }
        CommonUtils.showToast(TixianBindActivity.this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending bind request so that no callback reaches this destroyed activity.
        presenter.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking starts here and is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

}
