/*
 * Screen where the user types a red packet command and claims it: the receive button trims the
 * input, rejects an empty one with a toast, and hands the rest to a
 * PasswordRedPacketPresenterImpl, which reports back through the view methods here. Every outcome
 * is a toast, except a successful claim, which shows the amount in moneyText and clears the input.
 * The presenter is built in onCreate and detached in onDestroy.
 */
package com.fenridex.gjmz.business.activity.passwordredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.activity.passwordredpacket.my.MyRedPacketActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.view.LoadingDialog;

/**
 * 口令红包界面：输入口令领取红包
 */
public class PasswordRedPacketActivity extends BaseActivity implements View.OnClickListener,
        PasswordRedPacketContract.PasswordRedPacketView {

    /**
     * Wrong commands allowed before the server freezes the user.
     */
    private static final int MAX_INCORRECT_TIMES = 3;

    private EditText passwordInput;
    private TextView moneyText;
    private LoadingDialog loadingDialog;

    /**
     * Created in onCreate after initView and detached in onDestroy; clicks on the receive button
     * call it, so it must exist before the user can tap.
     */
    private PasswordRedPacketPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout picks up the red
        // theme.
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_password_red_packet);
        initView();
        presenter = new PasswordRedPacketPresenterImpl(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this, "正在领取...");
        passwordInput = (EditText) findViewById(R.id.prp_et_password);
        moneyText = (TextView) findViewById(R.id.prp_tv_money);
        ImageView backIcon = (ImageView) findViewById(R.id.prp_toolbar_iv_left);
        TextView mineText = (TextView) findViewById(R.id.prp_tv_mine);
        Button receiveButton = (Button) findViewById(R.id.prp_btn_receive);
        backIcon.setOnClickListener(this);
        mineText.setOnClickListener(this);
        receiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prp_toolbar_iv_left:
                finish();
                break;
            case R.id.prp_tv_mine:
                startActivity(new Intent(this, MyRedPacketActivity.class));
                break;
            case R.id.prp_btn_receive:
                // Trimmed, so input of only spaces counts as empty and is never sent.
                String password = passwordInput.getText().toString().trim();
                if (password.equals("")) {
                    CommonUtils.showToast(this, "请输入口令");
                } else {
                    // Hides the amount from the last claim while the new request runs; only
                    // showReceivedMoney makes it visible again, on success.
                    moneyText.setVisibility(View.GONE);
                    presenter.sendPassword(password);
                }
                break;
        }
    }

    @Override
    public void showLoading(boolean loading) {
        loadingDialog.setLoadingVisible(loading);
    }

    @Override
    public void showRequestFailed() {
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    @Override
    public void showReceivedMoney(String money) {
        moneyText.setText("恭喜您领取到 " + money + " 元");
        moneyText.setVisibility(View.VISIBLE);
        // Clearing the field means a second tap on receive finds empty input and shows the prompt
        // instead of sending the same command again.
        passwordInput.setText("");
    }

    @Override
    public void showParamError() {
        CommonUtils.showToast(this, R.string.http_param_error);
    }

    @Override
    public void showError(String message) {
        // A blank server message falls back to the generic service error text; message must not be
        // null, as equals is called on it.
        CommonUtils.showToast(this, message.equals("") ? getResources().getString(R.string.http_service_error) : message);
    }

    @Override
    public void showAlreadyTaken() {
        CommonUtils.showToast(this, "您已经领取过这个红包了");
    }

    @Override
    public void showIncorrectTimes(int incorrectTimes) {
        // Remaining tries are MAX_INCORRECT_TIMES minus the count so far: with 1 wrong try the
        // toast says 2 chances are left.
        CommonUtils.showToast(this, "口令错误，还有" + (MAX_INCORRECT_TIMES - incorrectTimes) + "次机会");
    }

    @Override
    public void showPasswordForbidden() {
        CommonUtils.showToast(this, "该口令已失效");
    }

    @Override
    public void showFrozen(long freezedStartTime) {
        // freezedStartTime is in milliseconds and is formatted by DateUtils.formatMinuteMillis
        // into the toast text.
        CommonUtils.showToast(this, "口令错误次数过多，已于" + DateUtils.formatMinuteMillis(freezedStartTime) + "冻结，请稍后再试");
    }

    @Override
    public void showCannotTake() {
        CommonUtils.showToast(this, "红包已被领完");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page tag must match the one in onPause so the analytics start and end pair up.
        MobclickAgent.onPageStart("口令红包");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("口令红包");
    }
}
