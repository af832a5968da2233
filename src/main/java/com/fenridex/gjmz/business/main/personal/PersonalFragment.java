/*
 * Drives the personal-centre screen. It inflates one layout, keeps it in rootView and sends every
 * tappable view to a single onClick switch. The profile header is filled from the user info held
 * by UserManager. Wallet, team and bushoubi results come back through the PersonalView methods
 * implemented below, after the presenter is asked to load on resume or when the fragment is shown
 * again. Two broadcast actions and MainActivity's visibility callback also push updates in, and an
 * avatar change runs as a chain of activity results ending at the presenter.
 */
package com.fenridex.gjmz.business.main.personal;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.AppConstants;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Fenxiao;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.bean.Wallet;
import com.fenridex.gjmz.broadcast.AccountReceiver;
import com.fenridex.gjmz.business.BaseFragment;
import com.fenridex.gjmz.business.RedPacketReceiveActivity;
import com.fenridex.gjmz.business.activity.passwordredpacket.PasswordRedPacketActivity;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.business.main.personal.about.AboutUsActivity;
import com.fenridex.gjmz.business.main.personal.alertinfo.AlertInfoActivity;
import com.fenridex.gjmz.business.main.personal.bushoubi.BushoubiActivity;
import com.fenridex.gjmz.business.main.personal.collect.CollectActivity;
import com.fenridex.gjmz.business.main.personal.feedback.FeedBackActivity;
import com.fenridex.gjmz.business.main.personal.fenxiao.FenxiaoActivity;
import com.fenridex.gjmz.business.main.personal.order.OrderActivity;
import com.fenridex.gjmz.business.main.personal.setting.SettingActivity;
import com.fenridex.gjmz.business.main.personal.tuiguang.TuiguangActivity;
import com.fenridex.gjmz.business.main.personal.vip.VipActivity;
import com.fenridex.gjmz.business.main.personal.wallet.WalletActivity;
import com.fenridex.gjmz.business.message.MessageActivity;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.trade.TradeCallbackImpl;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.util.PreferenceHelper;
import com.fenridex.gjmz.util.StorageUtil;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.LoadingDialog;
import com.fenridex.gjmz.view.dialog.AlertInfoPopup;
import com.fenridex.gjmz.view.dialog.RedPacketPopup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment:我的
 */

public class PersonalFragment extends BaseFragment implements View.OnClickListener, MainActivity
        .VisibilityListener, PersonalContract.PersonalView {

    /**
     * Request codes matched in onActivityResult, so they must stay distinct: pick and camera
     * results lead to cropping, while a crop result leads to saving.
     */
    protected final static int requestPickImage = 400;// 照片选择目录请求码
    protected final static int requestTakePhoto = 401;// 拍照请求码
    protected final static int requestCrop = 402;// 裁剪请求码

    /**
     * Inflated once in onCreateView and reused on later calls, so every view field below is bound
     * only once per fragment instance.
     */
    private View rootView;
    private ImageView settingImage;
    private ConstraintLayout messageLayout;
    private ImageView messageRedPoint;
    private TextView checkInfoText;
    private TextView nickNameText;
    private TextView levelText;
    private TextView vipTimeText;
    private TextView bushoubiText;
    private LinearLayout walletLayout;
    private TextView walletAmountText;
    private LinearLayout teamLayout;
    private TextView teamNumText;
    private ImageView headImage;
    private ImageView getVipImage;
    private ImageView redPacketImage;
    private LinearLayout fanyongOrderLayout;
    private LinearLayout taobaoLayout;
    private LinearLayout collectLayout;
    private LinearLayout koulingLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout tuiguangLayout;
    private LinearLayout helpLayout;
    private LinearLayout aboutLayout;

    private LoadingDialog loadingDialog;
    /**
     * Built on the first tap of the name, head or info link, then reused.
     */
    private AlertInfoPopup infoPopup;
    private ImageView koulingNewImage;

    /**
     * Typed as the implementation because onActivityResult calls cropImage and saveCroppedBitmap,
     * which PersonalContract.PersonalPresenter does not declare. It stays null until onCreateView
     * runs, and onResume and onHiddenChanged rely on it.
     */
    private PersonalPresenterImpl presenter;

    //账户广播接收器
    AccountReceiver userInfoReceiver = new AccountReceiver();

    /**
     * The show flag is read back in bindListeners to set the message red dot: VISIBLE when true,
     * INVISIBLE otherwise.
     */
    public static PersonalFragment newInstance(boolean show) {
        PersonalFragment fragment = new PersonalFragment();// 创建PersonalFragment
        Bundle bundle = new Bundle();// 创建Bundle对象
        bundle.putBoolean("show", show);// 往Bundle中放入值
        fragment.setArguments(bundle);// 给Fragment设置参数
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Only the first call inflates and wires the view; a later call returns the cached
        // rootView, so the receivers are not registered a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal, container, false);
            // loadData must follow inflation because it looks views up in rootView. It also calls
            // refreshUserInfo, which does not touch the presenter, so the presenter can be created
            // afterwards.
            loadData();
            presenter = new PersonalPresenterImpl(this,this);
            registerReceivers();
        }

        return rootView;
    }


    /**
     * Both listeners only reload the stored user info into the header. The same receiver instance
     * is registered under two filters, one per action, and the single unregisterReceiver in
     * onDestroy removes both.
     */
    private void registerReceivers() {
        userInfoReceiver.setLoginListener(new AccountReceiver.LoginListener() {
            @Override
            public void onLogin(int status) {
                refreshUserInfo();
            }
        });
        userInfoReceiver.setUserInfoListener(new AccountReceiver.UserInfoListener() {
            @Override
            public void onUserInfoUpdate() {
                refreshUserInfo();
            }
        });
        IntentFilter login = new IntentFilter();
        login.addAction("gjbs_login_success");
        getActivity().registerReceiver(userInfoReceiver, login);

        IntentFilter loginout = new IntentFilter();
        loginout.addAction("gjbs_user_info_update");
        getActivity().registerReceiver(userInfoReceiver, loginout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceivers; the receiver is held for the fragment's whole life, not
        // only while its view exists.
        getActivity().unregisterReceiver(userInfoReceiver);
    }

    @Override
    protected void loadData() {
        loadingDialog = new LoadingDialog(getActivity(), "");
        settingImage = (ImageView) rootView.findViewById(R.id.personal_iv_setting);
        messageLayout = (ConstraintLayout) rootView.findViewById(R.id.personal_cl_message);
        messageRedPoint = (ImageView) rootView.findViewById(R.id.personal_iv_message_red_point);
        checkInfoText = (TextView) rootView.findViewById(R.id.personal_tv_check_user_info);
        nickNameText = (TextView) rootView.findViewById(R.id.personal_tv_nick_name);
        levelText = (TextView) rootView.findViewById(R.id.personal_tv_level);
        vipTimeText = (TextView) rootView.findViewById(R.id.personal_tv_vip_time);
        bushoubiText = (TextView) rootView.findViewById(R.id.personal_tv_bushoubi);
        walletLayout = (LinearLayout) rootView.findViewById(R.id.personal_ll_wallet);
        walletAmountText = (TextView) rootView.findViewById(R.id.personal_tv_wallet_amount);
        teamNumText = (TextView) rootView.findViewById(R.id.personal_tv_team_num);
        teamLayout = (LinearLayout) rootView.findViewById(R.id.personal_ll_team);
        headImage = (ImageView) rootView.findViewById(R.id.personal_iv_head);
        getVipImage = (ImageView) rootView.findViewById(R.id.personal_iv_get_vip);
        redPacketImage = (ImageView) rootView.findViewById(R.id.personal_iv_red_packet);
        fanyongOrderLayout = (LinearLayout) rootView.findViewById(R.id.personal_ll_fanyong_order);
        taobaoLayout = (LinearLayout) rootView.findViewById(R.id.personal_ll_taobao);
        collectLayout = (LinearLayout) rootView.findViewById(R.id.personal_ll_collect);
        koulingLayout = (LinearLayout) rootView.findViewById(R.id.personal_ll_kouling);
        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.personal_ll_feedback);
        tuiguangLayout = (LinearLayout) rootView.findViewById(R.id.personal_ll_tuiguang);
        helpLayout = (LinearLayout) rootView.findViewById(R.id.personal_ll_help);
        aboutLayout = (LinearLayout) rootView.findViewById(R.id.personal_ll_about);
        koulingNewImage = (ImageView) rootView.findViewById(R.id.personal_iv_kouling_new);

        bindListeners();
    }

    /**
     * Every clickable view shares this fragment as its listener and onClick tells them apart by
     * id, so a new clickable view needs a line here and a case there.
     */
    private void bindListeners() {
        settingImage.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        checkInfoText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        teamLayout.setOnClickListener(this);
        fanyongOrderLayout.setOnClickListener(this);
        taobaoLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        tuiguangLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        getVipImage.setOnClickListener(this);
        levelText.setOnClickListener(this);
        koulingLayout.setOnClickListener(this);
        bushoubiText.setOnClickListener(this);

        if (getArguments() != null) {
            messageRedPoint.setVisibility(getArguments().getBoolean("show") ? View.VISIBLE : View.INVISIBLE);
        }

        refreshUserInfo();

        // Placeholder text until showBushoubi supplies the amount. The span runs from length - 2
        // to length, so only the last two characters, 查看, are drawn blue.
        SpannableString bsb = new SpannableString("剩余--捕手币  查看");
        bsb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), bsb.length() - 2,
                bsb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        bushoubiText.setText(bsb);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding fragments does not call onResume, so the wallet and user info are
        // refreshed here when the page becomes visible again, and only for a logged-in user.
        if (!hidden && UserManager.getInstance(getActivity()).isLoggedIn()) {
            presenter.loadWallet();
            presenter.loadUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chains the avatar steps: a picked image or a camera photo goes to cropImage, and a crop
        // result goes to saveCroppedBitmap. A null data Intent skips the pick and crop steps.
        switch (requestCode) {
            case requestPickImage://裁剪选择的图片
                if (data != null) {
                    Uri uri = data.getData();
                    presenter.cropImage(uri);
                }
                break;
            case requestTakePhoto:// 相机返回,裁剪拍摄的图片
                // The photo is read from CAMERA_DIR + temp.jpg. File.length() returns 0 for a
                // missing file as well as an empty one, so in either case the avatar is left
                // unchanged.
                if (StorageUtil.isExternalStorageMounted()) {
                    File picture = new File(AppConstants.CAMERA_DIR + "temp.jpg");
                    if (picture.length() != 0) {
                        presenter.cropImage(Uri.fromFile(picture));
                    }
                } else {
                    Toast.makeText(getActivity(), "未找到存储卡，无法存储照片", Toast.LENGTH_LONG).show();
                }
                break;
            case requestCrop:// 裁剪结果返回
                if (data != null) {
                    presenter.saveCroppedBitmap(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header from the UserInfo returned by UserManager. It runs from bindListeners and
     * from both broadcast listeners.
     */
    private void refreshUserInfo(){
        UserInfo info = UserManager.getInstance(getActivity()).loadUserInfo();
        nickNameText.setText(info.getNickName());
        // Grade 0 hides the level, VIP time and bushoubi views and shows the get-VIP image. Grades
        // 1 and 4 share the blue vip_type badge, and grade 2 gets the yellow zhanggui badge. Any
        // other grade matches no case and leaves the views as the previous call set them.
        switch (info.getVipGrade()){
            case 0:
                levelText.setVisibility(View.GONE);
                vipTimeText.setVisibility(View.GONE);
                bushoubiText.setVisibility(View.GONE);
                levelText.setText("");
                levelText.setTextColor(getResources().getColor(R.color.text_black));
                getVipImage.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 4:
                levelText.setVisibility(View.VISIBLE);
                levelText.setText("");
                levelText.setTextColor(getResources().getColor(R.color.blue));
                bushoubiText.setVisibility(View.VISIBLE);
                getVipImage.setVisibility(View.GONE);
                Drawable vipDrawable = getResources().getDrawable(R.mipmap.vip_type);
                // setCompoundDrawables uses each drawable's current bounds, and empty bounds draw
                // nothing, so each drawable is first sized to its minimum width and height.
                vipDrawable.setBounds(0,0,vipDrawable.getMinimumWidth(),vipDrawable.getMinimumHeight());
                Drawable arrowDrawable = getResources().getDrawable(R.mipmap.arrow_right_gray_small);
                arrowDrawable.setBounds(0,0,arrowDrawable.getMinimumWidth(),arrowDrawable.getMinimumHeight());
                levelText.setCompoundDrawables(vipDrawable,null,arrowDrawable,null);
                break;
            case 2:
                levelText.setVisibility(View.VISIBLE);
                levelText.setText("");
                levelText.setTextColor(getResources().getColor(R.color.yellow));
                bushoubiText.setVisibility(View.VISIBLE);
                getVipImage.setVisibility(View.GONE);
                Drawable zhangguiDrawable = getResources().getDrawable(R.mipmap.vip_zhanggui);
                zhangguiDrawable.setBounds(0,0,zhangguiDrawable.getMinimumWidth(),zhangguiDrawable.getMinimumHeight());
                Drawable arrowDrawable1 = getResources().getDrawable(R.mipmap.arrow_right_gray_small);
                arrowDrawable1.setBounds(0,0,arrowDrawable1.getMinimumWidth(),arrowDrawable1.getMinimumHeight());
                levelText.setCompoundDrawables(zhangguiDrawable,null,arrowDrawable1,null);
                break;
        }

        ImageLoader.loadImageWithPlaceholder(getActivity(), info.getHeadPic(), R.mipmap
                .default_head, headImage);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; most cases just open an activity, and the others are noted below.
        switch (view.getId()) {
            case R.id.personal_iv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.personal_cl_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.personal_tv_nick_name:
            case R.id.personal_tv_check_user_info:
            case R.id.personal_iv_head:
                // The popup and its listener are set up once and then reused. Change head opens
                // the system image picker, whose result returns to onActivityResult as
                // requestPickImage.
                if (infoPopup == null) {
                    infoPopup = new AlertInfoPopup(getActivity());
                    infoPopup.setOnAlertActionListener(new AlertInfoPopup
                            .OnAlertActionListener() {
                        @Override
                        public void onChangeHead() {
                            Intent pick = new Intent(Intent.ACTION_PICK);
                            pick.setType("image/*");
                            startActivityForResult(pick, requestPickImage);
                        }

                        @Override
                        public void onChangeInfo() {
                            Intent intent = new Intent(getActivity(), AlertInfoActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                infoPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;
            // The level badge and the get-VIP image both open VipActivity. For grade 0 the badge
            // is hidden, so the image is the only way in.
            case R.id.personal_tv_level:
            case R.id.personal_iv_get_vip:
                startActivity(new Intent(getActivity(),VipActivity.class));
                break;
            case R.id.personal_tv_bushoubi:
                startActivity(new Intent(getActivity(),BushoubiActivity.class));
                break;
            case R.id.personal_ll_wallet:
                startActivity(new Intent(getActivity(), WalletActivity.class));
                break;
            case R.id.personal_ll_team:
                startActivity(new Intent(getActivity(), FenxiaoActivity.class));
                break;
            case R.id.personal_ll_fanyong_order:
                startActivity(new Intent(getActivity(), OrderActivity.class));
                break;
            case R.id.personal_ll_taobao:
                // The Taobao orders page needs an Alibc login. When already logged in it opens at
                // once as H5; otherwise login is shown first and the same page opens on success.
                // The two blocks are identical and must be changed together.
                if (AlibcLogin.getInstance().isLogin()) {
                    AlibcMyOrdersPage orderPage = new AlibcMyOrdersPage(0, true);

                    AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
                    Map<String, String> trackParams = new HashMap<>();

                    AlibcTrade.show(getActivity(), orderPage, showParams, null, trackParams, new TradeCallbackImpl());
                } else {
                    AlibcLogin.getInstance().showLogin(getActivity(), new AlibcLoginCallback() {
                        @Override
                        public void onSuccess() {
                            AlibcMyOrdersPage orderPage = new AlibcMyOrdersPage(0, true);

                            AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
                            Map<String, String> trackParams = new HashMap<>();

                            AlibcTrade.show(getActivity(), orderPage, showParams, null, trackParams, new TradeCallbackImpl());
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            CommonUtils.showToast(getActivity(), "");
                        }
                    });
                }
                break;
            case R.id.personal_ll_collect:
                startActivity(new Intent(getActivity(), CollectActivity.class));
                break;
            case R.id.personal_ll_tuiguang:
                startActivity(new Intent(getActivity(), TuiguangActivity.class));
                break;
            case R.id.personal_ll_kouling:
                // The first tap while the new badge shows stores the current app version code
                // under the device prefs' version-code key, then hides the badge.
                // PasswordRedPacketActivity opens either way.
                if (koulingNewImage.getVisibility() == View.VISIBLE) {
                    PreferenceHelper prefs = new PreferenceHelper(getActivity(), PreferenceHelper.DEVICE_KEY);
                    prefs.putString(PreferenceHelper.DeviceKeys.getVersionCode(), String.valueOf(CommonUtils.getVersionCode(getActivity())));
                    koulingNewImage.setVisibility(View.GONE);
                }
                startActivity(new Intent(getActivity(), PasswordRedPacketActivity.class));
                break;
            case R.id.personal_ll_help:
                // The help page address is passed to WebCommonActivity under the url extra.
                Intent helpIntent = new Intent(getActivity(), WebCommonActivity.class);
                helpIntent.putExtra("url","http://www.shop-help" +
                        ".example/mall/question.html");
                startActivity(helpIntent);
                break;
            case R.id.personal_ll_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.personal_ll_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showWalletAmount(Wallet walletBean) {
        // Concatenating an empty string turns remainFree into its text form before setText.
        walletAmountText.setText(walletBean.getRemainFree() + "");
    }

    @Override
    public void showTeamCount(Fenxiao fenxiao) {
        // Passing an int straight to setText would call setText(int), which takes it as a string
        // resource id, so the count is turned into text first.
        teamNumText.setText(fenxiao.getTotalCount() + "");
    }

    @Override
    public void showNoTeam() {
        teamNumText.setText("0");
    }

    @Override
    public void showBushoubi(double bush) {
        // With the empty-string concatenations the text is just the formatted amount, and the span
        // colours its final two characters blue. setSpan needs that text to be at least two
        // characters long.
        SpannableString bsb = new SpannableString("" + MoneyUtil.formatMoney(bush) +
                "");
        bsb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), bsb.length() - 2,
                bsb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        bushoubiText.setText(bsb);
    }

    @Override
    public void showParamError() {
        CommonUtils.showToast(getActivity(), com.fenridex.gjmz.R.string.http_param_error);
    }

    @Override
    public void showConnectionError() {
        CommonUtils.showToast(getActivity(), com.fenridex.gjmz.R.string.http_connection_error);
    }

    @Override
    public void showErrorMessage(String errMsg) {
        // An empty message falls back to the generic service-error string; otherwise the given
        // text is shown as is.
        CommonUtils.showToast(getActivity(), errMsg.equals("")?getResources().getString(com.fenridex.gjmz.R.string.http_service_error):errMsg);
    }

    @Override
    public void showLoading(boolean loading) {
        // The dialog is created in loadData, so this works only after the view has been built.
        loadingDialog.setLoadingVisible(loading);
    }

    @Override
    public void showLoadFailure() {
        // Closes the loading dialog before the toast, so a failed load does not leave it open.
        showLoading(false);
        CommonUtils.showToast(getActivity(), "");
    }

    @Override
    public void showHeadImage(String headImageUrl) {
        CommonUtils.showToast(getActivity(), "");
        // Loads the given URL into the head view at once, without waiting for the stored user info
        // to change.
        ImageLoader.loadImageWithPlaceholder(getActivity(), headImageUrl, R.mipmap.default_head, headImage);
    }

    @Override
    public void showMessage() {
        CommonUtils.showToast(getActivity(), "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading and the red-packet check run only for a logged-in user. The Umeng page start
        // is recorded either way and is ended in onPause.
        if (UserManager.getInstance(getActivity()).isLoggedIn()) {
            presenter.loadData();
            checkRedPacket();
        }

        MobclickAgent.onPageStart("");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

    private void checkRedPacket() {
        // The red-packet amount is cached in the DATA_KEY prefs, and 0 means none. Example: a
        // cached 5.0 shows the icon; opening the popup passes 5.0 to RedPacketReceiveActivity and
        // writes 0 back, so the next onResume hides the icon.
        final PreferenceHelper prefs = new PreferenceHelper(getActivity(), PreferenceHelper.DATA_KEY);
        final float money = prefs.getFloat(PreferenceHelper.CacheKeys.getRedPacket(), 0);
        if (money != 0) {
            redPacketImage.setVisibility(View.VISIBLE);
            redPacketImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RedPacketPopup popup = new RedPacketPopup(getActivity());
                    popup.setOpenListener(new RedPacketPopup.OnOpenListener() {
                        @Override
                        public void onOpen() {
                            Intent intent = new Intent(getActivity(), RedPacketReceiveActivity.class);
                            // Re-reads the preference instead of using money, so the amount passed
                            // is whatever is cached at the moment the packet is opened.
                            intent.putExtra("money", prefs.getFloat(PreferenceHelper.CacheKeys
                                    .getRedPacket(), 0));
                            startActivity(intent);
                            // 开启后把该数据清空
                            prefs.putFloat(PreferenceHelper.CacheKeys
                                    .getRedPacket(), 0);
                        }
                    });
                    popup.showAtLocation(redPacketImage, Gravity.CENTER, 0, 0);
                }
            });
        } else {
            redPacketImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // MainActivity drives the message red dot through this callback. Hiding here uses GONE,
        // while the starting flag in bindListeners uses INVISIBLE.
        if (isVisible) {
            messageRedPoint.setVisibility(View.VISIBLE);
        } else {
            messageRedPoint.setVisibility(View.GONE);
        }
    }
}
