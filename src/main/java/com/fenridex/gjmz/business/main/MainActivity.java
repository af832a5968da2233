/*
 * Hosts the app's four bottom tabs, switching among lazily created fragments in one container by
 * hiding all of them and then adding or showing the chosen one. A MainPresenter made in onCreate
 * feeds it: unread results arrive through setMessageBadge and go to every fragment already
 * created. On each resume, clipboard text containing ￥ goes to the presenter, whose goods reply
 * opens a popup. Receivers registered in onCreate and unregistered in onDestroy switch tabs on
 * login or logout and reload the unread count on new messages.
 */
package com.fenridex.gjmz.business.main;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenridex.gjmz.AppConstants;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.broadcast.AccountReceiver;
import com.fenridex.gjmz.broadcast.MessageReceiver;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.main.lifestyle.LifestyleFragment;
import com.fenridex.gjmz.business.main.newhome.HomeFragment;
import com.fenridex.gjmz.business.main.personal.PersonalFragment;
import com.fenridex.gjmz.business.main.personal.vip.VipActivity;
import com.fenridex.gjmz.business.main.subject.SubjectFragment;
import com.fenridex.gjmz.util.AppUpdater;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.PermissionUtils;
import com.fenridex.gjmz.util.PreferenceHelper;
import com.fenridex.gjmz.util.StorageUtil;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.dialog.TaokoulingPopup;

import java.io.File;
import java.util.Calendar;

/**
 * 主界面 包括四个标签页
 *
 */

public class MainActivity extends BaseActivity implements View.OnClickListener,MainContract.View2 {

    /**
     * Each tab has a clickable container plus an icon and label that selectTab and resetTabs
     * recolor; all four sets are filled in bindViews.
     */
    private LinearLayout homeTab;
    private ImageView homeIcon;
    private TextView homeText;
    private LinearLayout jshTab;
    private ImageView jshIcon;
    private TextView jshText;
    private LinearLayout subjectTab;
    private ImageView subjectIcon;
    private TextView subjectText;
    private LinearLayout personalTab;
    private ImageView personalIcon;
    private TextView personalText;
    private FragmentManager fragmentManager;

    /**
     * Tab indexes accepted by selectTab; any other value leaves every tab grayed and every
     * fragment hidden, since only resetTabs and the commit run.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_JSH = 1;
    private static final int TAB_SUBJECT = 2;
    private static final int TAB_PERSONAL = 3;

    /**
     * One fragment per tab, null until its tab is first selected; once set, the field keeps that
     * instance, so it is added to the container only once and afterwards only shown or hidden.
     */
    private HomeFragment newHomeFragment;
    private LifestyleFragment shjFragment;
    private SubjectFragment subjectFragment;
    private PersonalFragment personalFragment;


    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it.
     */
    private long lastBackPressTime;//按下Back键的时间
    private Toast toast;

    /**
     * Obtained at the end of onCreate and read in checkClipboard from onResume, which runs after
     * onCreate.
     */
    private ClipboardManager clipboard;

    /**
     * Read by the message receiver's callback and by selectTab, so it must exist before bindViews
     * runs.
     */
    private MainPresenter presenter;

    /**
     * One receiver instance handles the login, logout and register broadcasts; its listeners are
     * attached in registerReceivers.
     */
    AccountReceiver loginReceiver = new AccountReceiver();

    /**
     * Reloads the unread count whenever the message broadcast arrives; the presenter it uses is
     * set in onCreate before this receiver is registered.
     */
    MessageReceiver messageReceiver = new MessageReceiver(new MessageReceiver.MessageListener() {
        @Override
        public void onMessage() {
            presenter.loadUnreadCount();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before bindViews because bindViews selects the home tab, and selectTab reads
        // presenter.getUnread().
        presenter = new MainPresenter(this,this);
        bindViews();
        registerReceivers();

        requestStoragePermission();

        // Runs checkVipExpiry at most once per calendar day: the stored day string is compared
        // with today's formatted day, and today's is written back after the check.
        PreferenceHelper helper = new PreferenceHelper(this, PreferenceHelper.TIME_KEY);
        String vipCheckTime = helper.getString(PreferenceHelper.DateKeys.getDate(),"");
        if(!vipCheckTime.equals(DateUtils.formatDayMillis(System.currentTimeMillis()))){
            checkVipExpiry();
            new PreferenceHelper(this, PreferenceHelper.TIME_KEY).putString(PreferenceHelper.DateKeys.getDate(),DateUtils.formatDayMillis(System.currentTimeMillis()));
        }

        // Posting to the tab view puts the update check on the main thread's queue, so it runs
        // after onCreate has finished.
        homeTab.post(new Runnable() {
            @Override
            public void run() {
                AppUpdater updater = new AppUpdater(MainActivity.this, false,homeTab);
                updater.checkUpdate();
            }
        });

        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    /**
     * The onGranted callback creates the cache directories; request code 300 must match the case
     * handled in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        //判断权限
        PermissionUtils permissionUtils = new PermissionUtils();
        permissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 300, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                //首次安装创建缓存目录
                createCacheDirs();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 300:
                // Only the first result is checked, since a single permission is requested under
                // code 300.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createCacheDirs();
                } else {
                    CommonUtils.showToast(this, "文件写入权限被拒绝，无法使用头像上传等功能");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Attaches listeners to loginReceiver, then registers it under three filters, one per action,
     * plus the message receiver under its own; onDestroy unregisters both receivers.
     */
    private void registerReceivers() {
        //登录成功后，自动跳转到个人中心
        loginReceiver.setLoginListener(new AccountReceiver.LoginListener() {
            @Override
            public void onLogin(int type) {
                // Type 1 is the value onClick puts in the login intent when the personal tab is
                // tapped while logged out, so only a login carrying that type opens the personal
                // tab.
                if(type==1) {
                    selectTab(TAB_PERSONAL);
                }
            }
        });

        loginReceiver.setRegisterListener(new AccountReceiver.RegisterListener() {
            @Override
            public void onRegister() {

            }
        });

        loginReceiver.setLogoutListener(new AccountReceiver.LogoutListener() {
            @Override
            public void onLogout() {
                // After logout the view falls back to the home tab.
                selectTab(TAB_HOME);
            }
        });

        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("gjbs_login_success");
        registerReceiver(loginReceiver,loginFilter);

        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction("gjbs_logout_success");
        registerReceiver(loginReceiver,logoutFilter);

        IntentFilter registerFilter = new IntentFilter();
        registerFilter.addAction("gjbs_register_success");
        registerReceiver(loginReceiver,registerFilter);

        IntentFilter messageFilter = new IntentFilter();
        messageFilter.addAction("gjbs_message");
        registerReceiver(messageReceiver,messageFilter);
    }

    @Override
    protected void initData() {

    }

    /**
     * 检查是否需要自动打开淘口令弹窗
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns to the foreground, in addition to the
        // message broadcast.
        presenter.loadUnreadCount();
        checkClipboard();
    }

    /**
     * Looks only at the first item of the primary clip, and an item whose text is null is skipped.
     * Text containing ￥ goes to queryGoods, whose success empties the clipboard.
     */
    private void checkClipboard() {
        if(clipboard.hasPrimaryClip()){
            ClipData clipData = clipboard.getPrimaryClip();
            ClipData.Item item = clipData.getItemAt(0);
            if(item.getText() != null){
                String content = item.getText().toString();
                if(content.contains("￥")){
                    presenter.queryGoods(content);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate and are removed here before the presenter is
        // detached.
        unregisterReceiver(loginReceiver);
        unregisterReceiver(messageReceiver);
        presenter.detach();
    }

    @Override
    protected void bindViews() {
        homeTab = (LinearLayout) findViewById(R.id.main_ll_home);
        homeIcon = (ImageView) findViewById(R.id.main_iv_home);
        homeText = (TextView) findViewById(R.id.main_tv_home);
        jshTab = (LinearLayout) findViewById(R.id.main_ll_jsh);
        jshIcon = (ImageView) findViewById(R.id.main_iv_jsh);
        jshText = (TextView) findViewById(R.id.main_tv_jsh);
        subjectTab = (LinearLayout) findViewById(R.id.main_ll_subject);
        subjectIcon = (ImageView) findViewById(R.id.main_iv_subject);
        subjectText = (TextView) findViewById(R.id.main_tv_subject);
        personalTab = (LinearLayout) findViewById(R.id.main_ll_personal);
        personalIcon = (ImageView) findViewById(R.id.main_iv_personal);
        personalText = (TextView) findViewById(R.id.main_tv_personal);

        homeTab.setOnClickListener(this);
        jshTab.setOnClickListener(this);
        subjectTab.setOnClickListener(this);
        personalTab.setOnClickListener(this);

        //第一次进入MainActivity，选择主界面
        fragmentManager = getSupportFragmentManager();
        // The fragment manager must be set before this call, because selectTab builds its
        // transaction from it; this first call adds the home fragment.
        selectTab(TAB_HOME);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.main_ll_home:
                selectTab(TAB_HOME);
                break;
            case R.id.main_ll_jsh:
                selectTab(TAB_JSH);
                break;
            case R.id.main_ll_subject:
                selectTab(TAB_SUBJECT);
                break;
            case R.id.main_ll_personal:
                // A logged-out tap does not change tabs; it opens the login screen with type 1 and
                // slides it up, and if the login broadcast then carries type 1, onLogin switches
                // to the personal tab.
                if(!UserManager.getInstance(this).isLoggedIn()){
                    Intent intent = new Intent(this, LoginTransitionActivity.class);
                    intent.putExtra("type",1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_up,0);
                }else{
                    selectTab(TAB_PERSONAL);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one transaction: resetTabs hides every existing fragment and grays every tab, then
     * the chosen tab turns red and its fragment is added or shown, and the transaction is
     * committed. A new fragment gets the presenter's current unread flag; later changes reach it
     * through setMessageBadge. Example: home then subject adds home, then hides home and adds
     * subject; returning to home hides subject and shows home.
     */
    void selectTab(int tab){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        resetTabs(transaction);
        switch(tab){
            case TAB_HOME:
                homeIcon.setImageResource(R.mipmap.main_home_selected);
                homeText.setTextColor(getResources().getColor(R.color.red));
                if(newHomeFragment==null){
                    newHomeFragment = HomeFragment.newInstance(presenter.getUnread());
                    transaction.add(R.id.main_fl,newHomeFragment);
                }else{
                    transaction.show(newHomeFragment);
                }
                break;
            case TAB_JSH:
                jshIcon.setImageResource(R.mipmap.home_shj_selected);
                jshText.setTextColor(getResources().getColor(R.color.red));
                if(shjFragment==null){
                    shjFragment = LifestyleFragment.newInstance(presenter.getUnread());
                    transaction.add(R.id.main_fl,shjFragment);
                }else{
                    transaction.show(shjFragment);
                }
                break;
            case TAB_SUBJECT:
                subjectIcon.setImageResource(R.mipmap.main_subject_selected);
                subjectText.setTextColor(getResources().getColor(R.color.red));
                if(subjectFragment==null){
                    subjectFragment = SubjectFragment.newInstance(presenter.getUnread());
                    transaction.add(R.id.main_fl,subjectFragment);
                }else{
                    transaction.show(subjectFragment);
                }
                break;
            case TAB_PERSONAL:
                personalIcon.setImageResource(R.mipmap.main_personal_selected);
                personalText.setTextColor(getResources().getColor(R.color.red));
                if(personalFragment==null){
                    personalFragment = PersonalFragment.newInstance(presenter.getUnread());
                    transaction.add(R.id.main_fl,personalFragment);
                }else{
                    transaction.show(personalFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Only fragments already created are hidden; null fields are skipped, so this works before any
     * tab has been opened.
     */
    private void resetTabs(FragmentTransaction transaction){
        homeIcon.setImageResource(R.mipmap.main_home_normal);
        homeText.setTextColor(getResources().getColor(R.color.text_gray_light));
        jshIcon.setImageResource(R.mipmap.home_shj_normal);
        jshText.setTextColor(getResources().getColor(R.color.text_gray_light));
        subjectIcon.setImageResource(R.mipmap.main_subject_normal);
        subjectText.setTextColor(getResources().getColor(R.color.text_gray_light));
        personalIcon.setImageResource(R.mipmap.main_personal_normal);
        personalText.setTextColor(getResources().getColor(R.color.text_gray_light));
        if(newHomeFragment!=null){
            transaction.hide(newHomeFragment);
        }
        if(shjFragment!=null){
            transaction.hide(shjFragment);
        }
        if(subjectFragment!=null){
            transaction.hide(subjectFragment);
        }
        if(personalFragment!=null){
            transaction.hide(personalFragment);
        }
    }

    /**
     * Both directories are created only when the storage state is MEDIA_MOUNTED; otherwise
     * the user only gets a toast.
     */
    private void createCacheDirs() {
        if (StorageUtil.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            File camera = new File(AppConstants.CAMERA_DIR);
            if(!camera.exists()){
                camera.mkdirs();
            }
            File images = new File(AppConstants.IMAGES_DIR);
            if(!images.exists()){
                images.mkdirs();
            }

        } else {
            Toast.makeText(this, "未检测到SD卡，将无法使用缓存、头像等功能", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms finish the activity; the first records the time and
        // shows a hint. Example: presses at t and t+1500 ms exit; presses at t and t+2500 ms only
        // show the hint again and restart the window.
        if(keyCode == KeyEvent.KEYCODE_BACK){

            if((System.currentTimeMillis()-lastBackPressTime) > 2000){

                //System.currentTimeMillis()无论何时调用，肯定大于2000
                lastBackPressTime = System.currentTimeMillis();

                toast = Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // toast is already set here, since this branch is reached only after an earlier
                // press stored a time and created the toast.
                toast.cancel();
                finish();
            }
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only users with a nonzero VIP grade are checked. The dialog shows when the date one month
     * from now is at or after the expiry time, which covers expiries within the next month and
     * ones already passed. Example: expiry 20 days away makes compareTo return 1 and the dialog
     * shows; expiry 40 days away returns -1 and nothing shows.
     */
    private void checkVipExpiry(){
        if(UserManager.getInstance(this).loadUserInfo().getVipGrade()!=0){
            final Calendar expireCal = Calendar.getInstance();
            expireCal.setTimeInMillis(UserManager.getInstance(this).loadUserInfo().getExpireTime());
            Calendar monthCal = Calendar.getInstance();
            monthCal.add(Calendar.MONTH,1);
            if(monthCal.compareTo(expireCal)!=-1){
                CommonUtils.showConfirmDialog(MainActivity.this,"您的会员权益即将到期，请尽快续费！", "立即前往", "取消", new CommonUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(MainActivity.this, VipActivity.class);
                        MainActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoginRequired() {

    }

    /**
     * Forwards the flag to each fragment that exists; fragments not yet created get it from
     * presenter.getUnread() when selectTab makes them.
     */
    @Override
    public void setMessageBadge(boolean hasMessage) {
        if(newHomeFragment!=null){
            newHomeFragment.onVisibilityChanged(hasMessage);
        }
        if(shjFragment!=null){
            shjFragment.onVisibilityChanged(hasMessage);
        }
        if(subjectFragment!=null){
            subjectFragment.onVisibilityChanged(hasMessage);
        }
        if(personalFragment!=null){
            personalFragment.onVisibilityChanged(hasMessage);
        }
    }

    @Override
    public void onPriceDetected(String msg) {

    }

    @Override
    public void showGoods(Goods goods) {
        // A goods reply with an empty id opens no popup; otherwise the popup is centered in the
        // window, using the home tab view as its anchor.
        if(!goods.getId().equals("")){
            TaokoulingPopup popup = new TaokoulingPopup(this, goods);
            popup.showAtLocation(homeTab, Gravity.CENTER,0,0);
        }
    }

    /**
     * The home tab's badge callback: it shows the message point, and takes onVisibilityChanged as the other
     * tabs' VisibilityListener does.
     */
    public interface MainTabCallback {
        void showMessagePoint(boolean show);

        default void onVisibilityChanged(boolean isVisible) {
            showMessagePoint(isVisible);
        }
    }

    /**
     * Callback taking the unread flag; setMessageBadge calls onVisibilityChanged on each created
     * fragment with it.
     */
    public interface VisibilityListener{
        void onVisibilityChanged(boolean isVisible);
    }

}
