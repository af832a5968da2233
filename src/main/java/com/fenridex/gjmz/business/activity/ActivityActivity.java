/*
 * Shows one screen of a red-packet activity with three tabs (xiaoer, guanjia, zhanggui), a list of
 * recent winners, an open button and a banner that links to the VIP screen. The int vipGrade holds
 * the selected tab. onCreate and the tab clicks turn it into a tab number, hand it to
 * ActivityPresenter through selectTab and then call loadData. The presenter calls back through the
 * ActivityView methods (showLuckMen, showWinningText, showTooLate and others). Most of those
 * callbacks first call refreshUi, which restyles every view from vipGrade and from
 * presenter.hasOpenChance, canSeeWallet and shouldShowVipBanner.
 */
package com.fenridex.gjmz.business.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.LuckMan;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.activity.ActivityContract.ActivityView;
import com.fenridex.gjmz.business.main.personal.vip.VipActivity;
import com.fenridex.gjmz.business.main.personal.wallet.WalletActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.DensityUtil;
import com.fenridex.gjmz.util.PreferenceHelper;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.LoadingDialog;

import java.util.Date;
import java.util.List;

/**
 * 活动界面
 */
public class ActivityActivity extends BaseActivity implements View.OnClickListener, ActivityView {
    /**
     * 顶部背景
     */
    private ImageView topBgImage;
    /**
     * 底部背景
     */
    private LinearLayout bottomBgLayout;

    /**
     * 顶部图标列表包含三项：小二，管家，掌柜，根据不同会员级别进行切换
     */
    private LinearLayout xiaoerLayout;
    private TextView xiaoerText;
    private ImageView xiaoerIcon;
    private LinearLayout guanjiaLayout;
    private TextView guanjiaText;
    private ImageView guanjiaIcon;
    private LinearLayout zhangguiLayout;
    private TextView zhangguiText;
    private ImageView zhangguiIcon;

    /**
     * 去查看钱包
     */
    private TextView seeWalletText;
    /**
     * 前四个幸运儿信息，根据不同等级进行切换
     */
    private TextView userName1;
    private TextView userMoney1;
    private TextView userTime1;
    private TextView userName2;
    private TextView userMoney2;
    private TextView userTime2;
    private TextView userName3;
    private TextView userMoney3;
    private TextView userTime3;
    private LinearLayout user4Layout;
    private TextView userName4;
    private TextView userMoney4;
    private TextView userTime4;

    /**
     * 不是最高级别时显示，根据不同等级更换图片
     */
    private LinearLayout vipLayout;
    private TextView vipText;
    private ImageView vipIcon;
    /**
     * 开启按钮，点击后旋转
     */
    private ImageView openIcon;
    /**
     * 信息区域
     */
    private TextView infoText;

    /**
     * 当前选中的会员等级，初始为用户的会员等级
     */
    private int vipGrade;

    /**
     * Presenter
     */
    private ActivityPresenter presenter;

    /**
     * 加载框
     */
    private LoadingDialog loadingDialog;

    /**
     * 顶部栏
     */
    private LinearLayout barLayout;

    /**
     * Sets up the screen in a fixed order. The presenter must exist before initViews, because
     * initViews calls refreshUi and refreshUi queries the presenter. initViews must run before
     * selectTab, because it loads vipGrade from the stored user info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        // Writes today's date, formatted by DateUtils.formatDayMillis, under the activity date key
        // of the TIME_KEY preferences each time the screen is created.
        new PreferenceHelper(this, PreferenceHelper.TIME_KEY).putString(PreferenceHelper.DateKeys.getActivityDate(), DateUtils.formatDayMillis(System.currentTimeMillis()));
        presenter = new ActivityPresenter(this, this);
        initToolbar();
        initViews();
        // Maps the grade to a tab number: grade 0 gives tab 1, 1 gives 2, 2 gives 3, and 4 gives
        // 2. onAnimationEnd repeats the same mapping.
        if (vipGrade != 4) {
            presenter.selectTab(vipGrade + 1);
        } else {
            presenter.selectTab(2);
        }
        // Data is loaded only after a tab is selected, so the presenter fetches data for that tab.
        presenter.loadData();
    }

    /**
     * Clears both the toolbar's own title and the title TextView, and shows the left toolbar icon
     * as a close button that finishes this activity.
     */
    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_tv_title)).setText("");
        toolbar.setTitle("");
        setToolbar(toolbar);
        ImageView close = findViewById(R.id.toolbar_iv_left);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityActivity.this.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        // Created once with empty text; setLoading toggles its visibility on the presenter's
        // behalf.
        loadingDialog = new LoadingDialog(this, "");
        barLayout = findViewById(R.id.activity_activity_ll_bar);

        xiaoerLayout = findViewById(R.id.activity_activity_ll_xiaoer);
        xiaoerText = findViewById(R.id.activity_activity_tv_xiaoer);
        xiaoerIcon = findViewById(R.id.activity_activity_iv_xiaoer);
        guanjiaLayout = findViewById(R.id.activity_activity_ll_guanjia);
        guanjiaText = findViewById(R.id.activity_activity_tv_guanjia);
        guanjiaIcon = findViewById(R.id.activity_activity_iv_guanjia);
        zhangguiLayout = findViewById(R.id.activity_activity_ll_zhanggui);
        zhangguiText = findViewById(R.id.activity_activity_tv_zhanggui);
        zhangguiIcon = findViewById(R.id.activity_activity_iv_zhanggui);

        topBgImage = findViewById(R.id.activity_activity_iv_bg_top);
        bottomBgLayout = findViewById(R.id.activity_activity_ll_bg_bottom);

        seeWalletText = findViewById(R.id.activity_activity_tv_to_see_wallet);
        userName1 = findViewById(R.id.activity_activity_tv_user_name1);
        userMoney1 = findViewById(R.id.activity_activity_tv_user_money1);
        userTime1 = findViewById(R.id.activity_activity_tv_user_time1);
        userName2 = findViewById(R.id.activity_activity_tv_user_name2);
        userMoney2 = findViewById(R.id.activity_activity_tv_user_money2);
        userTime2 = findViewById(R.id.activity_activity_tv_user_time2);
        userName3 = findViewById(R.id.activity_activity_tv_user_name3);
        userMoney3 = findViewById(R.id.activity_activity_tv_user_money3);
        userTime3 = findViewById(R.id.activity_activity_tv_user_time3);
        user4Layout = findViewById(R.id.activity_activity_ll_user4);
        userName4 = findViewById(R.id.activity_activity_tv_user_name4);
        userMoney4 = findViewById(R.id.activity_activity_tv_user_money4);
        userTime4 = findViewById(R.id.activity_activity_tv_user_time4);

        vipLayout = findViewById(R.id.activity_activity_ll_vip);
        vipText = findViewById(R.id.activity_activity_tv_vip);
        vipIcon = findViewById(R.id.activity_activity_iv_vip);
        openIcon = findViewById(R.id.activity_activity_iv_open);

        infoText = findViewById(R.id.activity_activity_tv_info);

        // Starts the selected tab at the user's stored grade. This must be set before refreshUi,
        // whose switch reads it.
        vipGrade = UserManager.getInstance(this).loadUserInfo().getVipGrade();

        // The first styling pass runs here, after every view field has been found, since refreshUi
        // touches nearly all of them.
        refreshUi();

        // Every clickable view routes to onClick, which tells them apart by view id.
        xiaoerLayout.setOnClickListener(this);
        guanjiaLayout.setOnClickListener(this);
        zhangguiLayout.setOnClickListener(this);
        seeWalletText.setOnClickListener(this);
        vipIcon.setOnClickListener(this);
        openIcon.setOnClickListener(this);

        // On screens whose height, as reported by DensityUtil, is 1000 or less, the fourth winner
        // row is removed from layout. showLuckMen still fills it.
        if (DensityUtil.getScreenSize(this).y <= 1000) {
            user4Layout.setVisibility(View.GONE);
        } else {
            user4Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the look of the screen from vipGrade and the presenter's state. It changes
     * visibility, colours, backgrounds and the banner, but not the text of infoText or the winner
     * rows. That is why the show* callbacks call it first and then set infoText. A vipGrade
     * outside 0, 1, 2 and 4 matches no case, so only the shared colour reset runs.
     */
    @Override
    public void refreshUi() {
        // INVISIBLE rather than GONE keeps the wallet link's space in the layout when the
        // presenter reports it cannot be seen.
        if (presenter.canSeeWallet()) {
            seeWalletText.setVisibility(View.VISIBLE);
        } else {
            seeWalletText.setVisibility(View.INVISIBLE);
        }
        // Resets the wallet link and the winner rows to their resource colours on every pass. This
        // undoes the fixed colours that the zhanggui case sets when the user switches away from
        // that tab.
        seeWalletText.setTextColor(getResources().getColor(R.color.red_packet_textview_1));
        userMoney1.setTextColor(getResources().getColor(R.color.text_gray_light));
        userMoney2.setTextColor(getResources().getColor(R.color.text_gray_light));
        userMoney3.setTextColor(getResources().getColor(R.color.text_gray_light));
        userMoney4.setTextColor(getResources().getColor(R.color.text_gray_light));
        userName1.setTextColor(getResources().getColor(R.color.text_gray_light));
        userName2.setTextColor(getResources().getColor(R.color.text_gray_light));
        userName3.setTextColor(getResources().getColor(R.color.text_gray_light));
        userName4.setTextColor(getResources().getColor(R.color.text_gray_light));
        // Grade 0 styles the xiaoer tab, grades 1 and 4 the guanjia tab, and grade 2 the zhanggui
        // tab. In each case the selected tab gets black text and a visible icon, and the other two
        // are greyed and hidden.
        switch (vipGrade) {
            case 0:
                xiaoerText.setTextColor(getResources().getColor(R.color.text_black));
                guanjiaText.setTextColor(getResources().getColor(R.color.text_gray_light));
                zhangguiText.setTextColor(getResources().getColor(R.color.text_gray_light));
                xiaoerIcon.setVisibility(View.VISIBLE);
                guanjiaIcon.setVisibility(View.GONE);
                zhangguiIcon.setVisibility(View.GONE);
                topBgImage.setImageResource(R.mipmap.activity_xiaoer_bg1);
                infoText.setTextColor(getResources().getColor(R.color.activity_main1));
                // With an open chance, the open button shows over the "bg2" bottom background and
                // the info text is hidden. Without one, the info text shows over "bg3" in its
                // place.
                if (presenter.hasOpenChance()) {
                    openIcon.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.GONE);
                    bottomBgLayout.setBackgroundResource(R.mipmap.activity_xiaoer_bg2);
                } else {
                    openIcon.setVisibility(View.GONE);
                    infoText.setVisibility(View.VISIBLE);
                    bottomBgLayout.setBackgroundResource(R.mipmap.activity_xiaoer_bg3);
                }
                // The banner depends on the user's stored grade, not the selected tab. It is
                // hidden for stored grade 3. A stored grade of 0 gets the activity_goto_update
                // icon and any other grade gets activity_goto_open.
                if (presenter.shouldShowVipBanner() && UserManager.getInstance(this).loadUserInfo().getVipGrade() != 3) {
                    vipLayout.setVisibility(View.VISIBLE);
                    if (UserManager.getInstance(this).loadUserInfo().getVipGrade() != 0) {
                        vipText.setText("红包没抢够？开通会员抢更大红包");
                        vipIcon.setImageResource(R.mipmap.activity_goto_open);
                    } else {
                        vipText.setText("红包没抢够？升级会员抢更大红包");
                        vipIcon.setImageResource(R.mipmap.activity_goto_update);
                    }
                } else {
                    vipLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
            // Grade 4 has no tab of its own and shares the guanjia styling, matching the tab 2
            // chosen for it in onCreate and onAnimationEnd.
            case 4:
                xiaoerText.setTextColor(getResources().getColor(R.color.text_gray_light));
                guanjiaText.setTextColor(getResources().getColor(R.color.text_black));
                zhangguiText.setTextColor(getResources().getColor(R.color.text_gray_light));
                xiaoerIcon.setVisibility(View.GONE);
                guanjiaIcon.setVisibility(View.VISIBLE);
                zhangguiIcon.setVisibility(View.GONE);
                topBgImage.setImageResource(R.mipmap.activity_guanjia_bg1);
                infoText.setTextColor(getResources().getColor(R.color.activity_main2));
                if (presenter.hasOpenChance()) {
                    openIcon.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.GONE);
                    bottomBgLayout.setBackgroundResource(R.mipmap.activity_guanjia_bg2);
                } else {
                    openIcon.setVisibility(View.GONE);
                    infoText.setVisibility(View.VISIBLE);
                    bottomBgLayout.setBackgroundResource(R.mipmap.activity_guanjia_bg3);
                }
                if (presenter.shouldShowVipBanner() && UserManager.getInstance(this).loadUserInfo().getVipGrade() != 3) {
                    vipLayout.setVisibility(View.VISIBLE);
                    if (UserManager.getInstance(this).loadUserInfo().getVipGrade() != 0) {
                        vipText.setText("红包没抢够？开通会员抢更大红包");
                        vipIcon.setImageResource(R.mipmap.activity_goto_open);
                    } else {
                        vipText.setText("红包没抢够？升级会员抢更大红包");
                        vipIcon.setImageResource(R.mipmap.activity_goto_update);
                    }
                } else {
                    vipLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                // The zhanggui tab alone uses fixed ARGB colours for the wallet link and the
                // winner names and amounts. The reset at the top of refreshUi restores the
                // resource colours on the next pass.
                seeWalletText.setTextColor((int) 0xFFFD7A13);
                userMoney1.setTextColor((int) 0XFFF4D298);
                userMoney2.setTextColor((int) 0XFFF4D298);
                userMoney3.setTextColor((int) 0XFFF4D298);
                userMoney4.setTextColor((int) 0XFFF4D298);
                userName1.setTextColor((int) 0XFFF4D298);
                userName2.setTextColor((int) 0XFFF4D298);
                userName3.setTextColor((int) 0XFFF4D298);
                userName4.setTextColor((int) 0XFFF4D298);
                xiaoerText.setTextColor(getResources().getColor(R.color.text_gray_light));
                guanjiaText.setTextColor(getResources().getColor(R.color.text_gray_light));
                zhangguiText.setTextColor(getResources().getColor(R.color.text_black));
                xiaoerIcon.setVisibility(View.GONE);
                guanjiaIcon.setVisibility(View.GONE);
                zhangguiIcon.setVisibility(View.VISIBLE);
                topBgImage.setImageResource(R.mipmap.activity_zhanggui_bg1);
                infoText.setTextColor(getResources().getColor(R.color.activity_main3));
                if (presenter.hasOpenChance()) {
                    openIcon.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.GONE);
                    bottomBgLayout.setBackgroundResource(R.mipmap.activity_zhanggui_bg2);
                } else {
                    openIcon.setVisibility(View.GONE);
                    infoText.setVisibility(View.VISIBLE);
                    bottomBgLayout.setBackgroundResource(R.mipmap.activity_zhanggui_bg3);
                }
                if (presenter.shouldShowVipBanner() && UserManager.getInstance(this).loadUserInfo().getVipGrade() != 3) {
                    vipLayout.setVisibility(View.VISIBLE);
                    if (UserManager.getInstance(this).loadUserInfo().getVipGrade() != 0) {
                        vipText.setText("红包没抢够？开通会员抢更大红包");
                        vipIcon.setImageResource(R.mipmap.activity_goto_open);
                    } else {
                        vipText.setText("红包没抢够？升级会员抢更大红包");
                        vipIcon.setImageResource(R.mipmap.activity_goto_update);
                    }
                } else {
                    vipLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Tab clicks set vipGrade to the tab's grade, select tab grade+1 and reload data. The wallet
     * and VIP views open their screens. The open button plays a flip animation and only then asks
     * the presenter to act.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_activity_ll_xiaoer:
                // From here on vipGrade tracks the selected tab and no longer the user's grade, so
                // refreshUi and onAnimationEnd follow the click.
                vipGrade = 0;
                presenter.selectTab(1);
                presenter.loadData();
                break;
            case R.id.activity_activity_ll_guanjia:
                vipGrade = 1;
                presenter.selectTab(2);
                presenter.loadData();
                break;
            case R.id.activity_activity_ll_zhanggui:
                vipGrade = 2;
                presenter.selectTab(3);
                presenter.loadData();
                break;
            // Shown or hidden by refreshUi depending on presenter.canSeeWallet.
            case R.id.activity_activity_tv_to_see_wallet:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.activity_activity_iv_vip:
                startActivity(new Intent(this, VipActivity.class));
                break;
            case R.id.activity_activity_iv_open:
                // Spins the open button a full turn around its vertical axis over 1000 ms, easing
                // in and out. The presenter is called only when the spin ends.
                ObjectAnimator anim = ObjectAnimator.ofFloat(openIcon, "rotationY", new float[]{0.0f, 360f});
                anim.setDuration(1000);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Uses vipGrade as it is when the animation ends. A tab click during the
                        // one-second spin therefore changes which tab is passed to the presenter.
                        if (vipGrade != 4) {
                            presenter.selectTabAfterAnimation(vipGrade + 1);
                        } else {
                            presenter.selectTabAfterAnimation(2);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                anim.start();
                break;
                default:
        }
    }

    /**
     * Restyles the screen from the presenter's current state without changing any text.
     */
    @Override
    public void onRefresh() {
        refreshUi();
    }

    /**
     * Restyles first, which also decides whether infoText is visible, and then sets its text.
     */
    @Override
    public void showEmpty() {
        refreshUi();
        infoText.setText("");
    }

    /**
     * Each of these result callbacks restyles and then puts its own message in infoText. The
     * message is visible only when refreshUi found no open chance.
     */
    @Override
    public void showTooLate() {
        refreshUi();
        infoText.setText("抱歉！您来晚了");
    }

    @Override
    public void showIdentityError() {
        refreshUi();
        infoText.setText("抱歉！您的身份不符");
    }

    /**
     * Builds styled text from an optional prefix, the amount and an optional suffix. Span offsets
     * come from the prefix and amount lengths.
     */
    @Override
    public void showWinningText(String money) {
        refreshUi();
        String first = "", last = "";
        SpannableString spannableString = new SpannableString(first + money + last);
        // The prefix and suffix are sized 14dp (the true flag means dip units), and the amount
        // between them is bold.
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), first.length(), first.length() + money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), first.length() + money.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoText.setText(spannableString);
    }

    /**
     * Fills the winner rows in list order, index 0 to row one and so on. Each name is masked: a
     * nickname longer than three characters keeps its first two, otherwise only its first,
     * followed by "**". For example "abcdef" gives "ab**" and "abc" gives "a**". The amount is
     * wrapped in HTML so it renders in #FFDF00, and the time is formatted as hour and minute.
     */
    @Override
    public void showLuckMen(List<LuckMan> luckMen) {
        for (int i = 0; i < luckMen.size(); i++) {
            // Rows one to three are reached by adding i*3 to the first row's view ids. This
            // expects each row's name, money and time ids to follow the previous row's, three
            // apart in that order.
            if (i != 3) {
                ((TextView) findViewById(R.id.activity_activity_tv_user_name1 + i * 3)).setText("" + (luckMen.get(i).getNickName().length() > 3 ? luckMen.get(i).getNickName().substring(0, 2) : luckMen.get(i).getNickName().substring(0, 1)) + "**");
                ((TextView) findViewById(R.id.activity_activity_tv_user_money1 + i * 3)).setText(Html.fromHtml("获得<font color='#FFDF00'>" + luckMen.get(i).getReceiveMoney() + "</font>元"));
                ((TextView) findViewById(R.id.activity_activity_tv_user_time1 + i * 3)).setText(DateUtils.formatHourMinute(new Date(luckMen.get(i).getReceiveTime())));
            } else {
                // Index 3 uses the fourth-row fields directly instead of the id offset.
                userName4.setText("" + (luckMen.get(i).getNickName().length() > 3 ? luckMen.get(i).getNickName().substring(0, 2) : luckMen.get(i).getNickName().substring(0, 1)) + "**");
                userMoney4.setText(Html.fromHtml("获得<font color='#FFDF00'>" + luckMen.get(i).getReceiveMoney() + "</font>元"));
                userTime4.setText(DateUtils.formatHourMinute(new Date(luckMen.get(i).getReceiveTime())));
            }
        }
    }

    /**
     * Nothing happens at load start; the loading dialog is driven separately through setLoading.
     */
    @Override
    public void onLoadStart() {
    }

    @Override
    public void showParamError() {
        CommonUtils.showToast(this, R.string.http_param_error);
    }

    @Override
    public void showConnectionError() {
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    /**
     * An empty message from the presenter falls back to the generic service-error string.
     */
    @Override
    public void showError(String msg) {
        CommonUtils.showToast(this, msg.equals("") ? getResources().getString(R.string.http_service_error) : msg);
    }

    /**
     * Delegates straight to the dialog created in initViews, so it must not be called before
     * initViews.
     */
    @Override
    public void setLoading(boolean loading) {
        loadingDialog.setLoadingVisible(loading);
    }

    /**
     * onPageStart here and onPageEnd in onPause use the same page name, so the analytics page
     * sessions stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }
}
