/*
 * Shows the signed-in user's membership grade, expiry date and grade buttons, and runs the paid
 * upgrade to the 掌柜 grade. The views are filled by refreshUserInfo from UserManager's stored user
 * info, both at start-up and again after a payment succeeds. Purchase work goes through a
 * SuperiorPresenter built in onCreate with this activity as its View2 and with payHandler. A
 * superior-binding dialog can sit between the upgrade tap and order creation. A PAY_RESULT message
 * on payHandler with a success status leads to a login refresh and a redraw.
 */
package com.fenridex.gjmz.business.main.personal.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.main.personal.feedback.FeedBackActivity;
import com.fenridex.gjmz.pay.PayResult;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.CircularImage;
import com.fenridex.gjmz.view.LoadingDialog;
import com.fenridex.gjmz.view.dialog.BindSuperiorFragment;
import com.fenridex.gjmz.view.dialog.VipRightPopup;
import com.fenridex.gjmz.view.dialog.VipSuccessPopup;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的会员界面
 */
public class VipActivity extends BaseActivity implements View.OnClickListener, VipContract.View2 {

    /**
     * Message code that payHandler acts on; its switch ignores any other what value.
     */
    public static final int PAY_RESULT = 100;

    private TextView levelText;
    private TextView expireTimeText;
    private LinearLayout zhangguiLayout;
    private TextView openZhangguiText;
    private LinearLayout guanjiaLayout;
    private TextView openGuanjiaText;
    private TextView rightText;
    private VipSuccessPopup successDialog;
    private BindSuperiorFragment superiorDialog;
    private VipRightPopup rightPopup;
    private LoadingDialog loadingDialog;
    private LinearLayout userInfoLayout;
    private CircularImage headImage;
    private TextView nameText;
    private LinearLayout weixinLayout;
    private ImageView userInfoImage;

    private SuperiorPresenter presenter;

    private int vipType;

    /**
     * Handed to the presenter in onCreate; built during activity construction, so it runs on the
     * main looper and may touch views and show toasts.
     */
    Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT: {
                    // msg.obj must be a Map of strings; anything that is not a Map throws
                    // ClassCastException at this cast.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    // Only this status string picks the branch below; every status other than 9000
                    // just shows a toast and leaves the views and the stored grade untouched.
                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        CommonUtils.showToast(VipActivity.this, "支付成功");
                        onPaySuccess();
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            CommonUtils.showToast(VipActivity.this, "支付结果确认中");

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            CommonUtils.showToast(VipActivity.this, "您已取消支付");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            CommonUtils.showToast(VipActivity.this, "支付宝网络连接错误");

                        } else {
                            // 其他值判断为支付失败
                            CommonUtils.showToast(VipActivity.this, "支付失败");
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        initToolbar();
        initViews();
        // Runs after initViews; the first refreshUserInfo does not need the presenter, so building
        // it last is enough.
        presenter = new SuperiorPresenter(this, this, payHandler);
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_tv_title);
        title.setText("我的会员");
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
    protected void initViews() {
        // Created before the presenter exists, so showLoading has a dialog to toggle from the
        // first call.
        loadingDialog = new LoadingDialog(this, "正在加载...");
        userInfoLayout = (LinearLayout) findViewById(R.id.vip_ll_userinfo);
        userInfoImage = (ImageView) findViewById(R.id.vip_iv_userinfo);
        headImage = (CircularImage) findViewById(R.id.vip_iv_head);
        nameText = (TextView) findViewById(R.id.vip_tv_name);
        levelText = (TextView) findViewById(R.id.vip_tv_level);
        expireTimeText = (TextView) findViewById(R.id.vip_tv_expire_time);
        guanjiaLayout = (LinearLayout) findViewById(R.id.vip_ll_guanjia);
        openGuanjiaText = (TextView) findViewById(R.id.vip_tv_open_guanjia);
        zhangguiLayout = (LinearLayout) findViewById(R.id.vip_ll_zhanggui);
        openZhangguiText = (TextView) findViewById(R.id.vip_tv_open_zhanggui);
        rightText = (TextView) findViewById(R.id.vip_tv_right);
        weixinLayout = (LinearLayout) findViewById(R.id.vip_ll_weixin);
        openGuanjiaText.setOnClickListener(this);
        openZhangguiText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);

        refreshUserInfo();
    }

    /**
     * Rebuilds the grade-dependent part of the screen from the stored user info; it is called from
     * initViews and again after a successful payment. Grade 0 hides the user-info row and shows
     * userInfoImage. Grades 1, 2 and 4 show the row with the expiry date and set the button
     * labels. Any other grade leaves the labels as they were and only hides userInfoImage.
     */
    private void refreshUserInfo() {
        UserInfo info = UserManager.getInstance(this).loadUserInfo();
        ImageLoader.loadImageWithPlaceholder(this, info.getHeadPic(), R.mipmap.default_head, headImage);
        nameText.setText(info.getNickName());
        // Hidden first so only grade 0 shows it; this also clears an earlier grade-0 state when
        // the screen is redrawn after a payment.
        userInfoImage.setVisibility(View.GONE);
        switch (info.getVipGrade()) {
            // 普通会员
            case 0:
                userInfoImage.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.GONE);
                levelText.setText("普通会员");
                break;
            // 管家会员
            case 1:
                userInfoLayout.setVisibility(View.VISIBLE);
                headImage.setVisibility(View.VISIBLE);
                levelText.setText("管家");
                expireTimeText.setText("会员有效期至 " + DateUtils.formatDayMillis(info.getExpireTime()));
                openZhangguiText.setText("立即升级");
                // Expiry is compared with one month from now, and Calendar.compareTo returns -1
                // when monthLater is the earlier time. Example: today 10 Jan gives monthLater 10
                // Feb. An expiry of 1 Mar yields -1 and shows the rights style. An expiry of 1 Feb
                // yields 1 and offers renewal.
                Calendar vipExpiredTime = Calendar.getInstance();
                vipExpiredTime.setTimeInMillis(UserManager.getInstance(this).loadUserInfo().getExpireTime());
                Calendar monthLater = Calendar.getInstance();
                monthLater.add(Calendar.MONTH, 1);
                // 过期时间在一个月以后
                if (monthLater.compareTo(vipExpiredTime) == -1) {
                    openGuanjiaText.setBackgroundResource(R.drawable.shape_half_circle_blue_bg_white);
                    openGuanjiaText.setTextColor(getResources().getColor(R.color.blue));
                    openGuanjiaText.setText("会员权益 >");//VIP权益
                } else {
                    openGuanjiaText.setText("续费会员");
                }
                break;
            // 掌柜会员
            case 2:
                userInfoLayout.setVisibility(View.VISIBLE);
                headImage.setVisibility(View.VISIBLE);
                levelText.setText("掌柜");
                expireTimeText.setText("会员有效期至 " + DateUtils.formatDayMillis(info.getExpireTime()));
                Calendar vipExpiredTime2 = Calendar.getInstance();
                vipExpiredTime2.setTimeInMillis(UserManager.getInstance(this).loadUserInfo().getExpireTime());
                Calendar monthLater2 = Calendar.getInstance();
                monthLater2.add(Calendar.MONTH, 1);
                // 过期时间在一个月内
                if (monthLater2.compareTo(vipExpiredTime2) != -1) {
                    openZhangguiText.setText("续费会员");
                } else {
                    openZhangguiText.setBackgroundResource(R.drawable.shape_half_circle_yellow_bg_white);
                    openZhangguiText.setTextColor(getResources().getColor(R.color.yellow));
                    openZhangguiText.setText("会员权益 >");//VIP权益
                }
                // A grade-2 member always sees the 管家 button as a rights link, whatever the
                // expiry.
                openGuanjiaText.setBackgroundResource(R.drawable.shape_half_circle_blue_bg_white);
                openGuanjiaText.setTextColor(getResources().getColor(R.color.blue));
                openGuanjiaText.setText("会员权益 >");
                break;
            // 体验会员
            case 4:
                userInfoLayout.setVisibility(View.VISIBLE);
                headImage.setVisibility(View.VISIBLE);
                // The trial grade gets fixed labels with no expiry check: 管家 renewal and an
                // upgrade to 掌柜.
                levelText.setText("体验会员-管家");
                expireTimeText.setText("会员有效期至 " + DateUtils.formatDayMillis(info.getExpireTime()));
                openZhangguiText.setText("立即升级");
                openGuanjiaText.setText("续费会员");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vip_tv_open_zhanggui:
                vipType = 2;
                // Only grade 0 starts a purchase here. Every other grade opens the 掌柜 rights page
                // (type 2), including grade 1, whose button reads 立即升级.
                if (UserManager.getInstance(this).loadUserInfo().getVipGrade() == 0) {
                    presenter.requestVipPurchase();
                } else {
                    Intent intent = new Intent(VipActivity.this, VipRightActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.vip_tv_right:
                // The popup is built once and reused; its two choices open VipRightActivity with
                // type 1 (管家) or 2 (掌柜), the values that activity switches on.
                if (rightPopup == null) {
                    rightPopup = new VipRightPopup(this);
                    rightPopup.setListener(new VipRightPopup.VipRightListener() {
                        @Override
                        public void onHousekeeper() {
                            Intent intent = new Intent(VipActivity.this, VipRightActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }

                        @Override
                        public void onAccount() {
                            Intent intent = new Intent(VipActivity.this, VipRightActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                    });
                }
                rightPopup.showAtLocation(rightText, Gravity.CENTER, 0, 0);
                break;
            case R.id.vip_ll_weixin:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(boolean visible) {
        loadingDialog.setLoadingVisible(visible);
    }

    @Override
    public void showConnectionError() {
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    @Override
    public void showError(String error) {
        // An empty message falls back to the generic service-error string; showMessage uses the
        // same rule.
        CommonUtils.showToast(this, error.equals("") ? getResources().getString(R.string.http_service_error) : error);
    }

    // 支付成功
    @Override
    public void onPaySuccess() {
        // refreshLogin runs first and the success dialog waits for its onSuccess callback. Only
        // onSuccess is overridden here, so this class does nothing further if the refresh does not
        // succeed.
        UserManager.getInstance(this).refreshLogin(new UserManager.LoginCallback() {
            @Override
            public void onSuccess() {
                showPaySuccessDialog();
            }
        });
    }

    private void showPaySuccessDialog() {
        // Clears the loading dialog, then redraws the grade views from the refreshed user info.
        showLoading(false);
        refreshUserInfo();
        // 广播用户信息已更新
        this.sendBroadcast(new Intent("gjbs_user_info_update"));
        // The popup is created on the first success and reused after that.
        if (successDialog == null) {
            successDialog = new VipSuccessPopup(this);
        }
        successDialog.showAtLocation(rightText, Gravity.CENTER, 0, 0);
        CommonUtils.showToast(this, "支付成功");
    }

    @Override
    public void showParamError() {
        CommonUtils.showToast(this, "参数错误");
    }

    @Override
    public void showOrderNotFound() {
        CommonUtils.showToast(this, "订单号不存在");
    }

    @Override
    public void showOrderMismatch() {
        CommonUtils.showToast(this, "订单号与确定支付的订单号不匹配");
    }

    @Override
    public void showSuperiorDialog(HashMap<String, String> params) {
        // Each call replaces superiorDialog with a new instance, so later refreshSuperiorDialog,
        // dismissSuperiorDialog and onSuperiorPurchase calls act on the latest one.
        superiorDialog = BindSuperiorFragment.newInstance(params);
        // Confirm and phone-check go back to the presenter; cancel skips binding a superior and
        // goes straight to order creation through onSuperiorPurchase.
        superiorDialog.setListener(new BindSuperiorFragment.OnBindListener() {
            @Override
            public void onConfirm(String phone) {
                presenter.confirmSuperiorGrade(phone);
            }

            @Override
            public void onCancel() {
                onSuperiorPurchase();
            }

            @Override
            public void onCheckPhone(String phone) {
                presenter.selectSuperiorGrade(phone);
            }
        });
        superiorDialog.show(getSupportFragmentManager(), "changeSuperiorDialog");
    }

    @Override
    public void refreshSuperiorDialog(HashMap<String, String> params) {
        // Needs showSuperiorDialog to have run first, or superiorDialog is null here.
        superiorDialog.showSuperior(params);
    }

    @Override
    public void dismissSuperiorDialog() {
        // Keeps the dialog open and has it show its phone-number error.
        superiorDialog.showTelError();
    }

    @Override
    public void onSuperiorPurchase() {
        // This stays null until showSuperiorDialog has run, so an order can be created without the
        // dialog ever being shown. The dialog's count-down can get here after the state was saved,
        // so it closes allowing state loss.
        if (superiorDialog != null) {
            if (superiorDialog.isAdded()) {
                superiorDialog.dismissAllowingStateLoss();
            }
        }
        // The price goes in as the string "500" with a fixed description, and a vip_bushen Umeng
        // event is recorded for each order request.
        presenter.createOrder("500", "开通顾家捕手-掌柜级别VIP");
        MobclickAgent.onEvent(this, "vip_bushen");
    }

    @Override
    public void showMessage(String message) {
        CommonUtils.showToast(this, message.equals("") ? getResources().getString(R.string.http_service_error) : message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name, and Umeng pairs the two by that name, so a change
        // to one must be made to the other.
        MobclickAgent.onPageStart("会员");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("会员");
    }
}
