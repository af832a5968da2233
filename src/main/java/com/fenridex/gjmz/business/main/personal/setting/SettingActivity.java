/*
 * Settings screen that opens the account page, shows and clears the combined cache size, checks
 * for an app update and logs the user out. The cache figure adds the image loader's disk cache to
 * the size of the app directory. Clearing runs on a worker thread and then posts a message to
 * clearHandler, which runs on the main thread and shows the new size. Page start and end are
 * reported to MobclickAgent in onResume and onPause.
 */
package com.fenridex.gjmz.business.main.personal.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.AppConstants;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.main.personal.account.MyAccountActivity;
import com.fenridex.gjmz.util.AppUpdater;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.StorageUtil;
import com.fenridex.gjmz.util.UserManager;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The what value that the worker thread sends to clearHandler once clearing has finished.
     */
    public static final int MESSAGE_CLEAR_CACHE = 301;

    private LinearLayout accountLayout;
    private LinearLayout clearCacheLayout;
    private LinearLayout checkVersionLayout;
    private Switch pushSwitch;
    private TextView exitButton;

    /**
     * Shows the formatted total of the image cache and the app directory; it is set in initViews
     * and again after clearing.
     */
    private TextView cacheSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initViews must run after setContentView, because it looks up the views in that layout by
        // id.
        initToolbar();
        initViews();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleText = (TextView) findViewById(R.id.toolbar_tv_title);
        titleText.setText("设置");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView backButton = (ImageView) findViewById(R.id.toolbar_iv_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        accountLayout = (LinearLayout) findViewById(R.id.setting_ll_account);
        clearCacheLayout = (LinearLayout) findViewById(R.id.setting_ll_clear_cache);
        checkVersionLayout = (LinearLayout) findViewById(R.id.setting_ll_check_version);
        cacheSizeText = (TextView) findViewById(R.id.setting_tv_cache);
        pushSwitch = (Switch) findViewById(R.id.setting_switch_tuisong);
        exitButton = (TextView) findViewById(R.id.setting_ll_exit);

        accountLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        pushSwitch.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // The size in bytes of both locations is added before formatting, so the user sees a
        // single figure.
        cacheSizeText.setText(StorageUtil.formatSize(ImageLoader.getInstance().getCacheSize(this) + StorageUtil.getFolderSize(new File(AppConstants.APP_DIR))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_ll_account:
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case R.id.setting_ll_clear_cache:
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setTitle("清除图片缓存")
                        .setMessage("确定要清除图片缓存吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing touches the disk, so it runs on a plain thread, and the
                                // UI is updated only through clearHandler.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        //清空图片缓存
                                        ImageLoader.getInstance().clearDiskCache(SettingActivity.this);
                                        // 删除app 的缓存
                                        StorageUtil.deleteRecursive(new File(AppConstants.APP_DIR));
                                        //外部存储已挂载时
                                        if (StorageUtil.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                            // 创建应用文件夹
                                            File dir = new File(AppConstants.CAMERA_DIR);
                                            // The camera and image folders sit under the directory
                                            // just deleted, so they are recreated, but only while
                                            // external storage is mounted.
                                            if (!dir.exists()) {
                                                dir.mkdirs();
                                            }
                                            File dir2 = new File(AppConstants.IMAGES_DIR);
                                            if (!dir2.exists()) {
                                                dir2.mkdirs();
                                            }
                                        }
                                        // Always sent, whether or not storage was mounted. This
                                        // hands control back to the main thread so the toast and
                                        // size text can be updated there.
                                        clearHandler.sendEmptyMessage(MESSAGE_CLEAR_CACHE);
                                    }

                                    ;
                                }.start();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;
            case R.id.setting_ll_check_version:
                // A new updater is built on each tap, with this activity, true and the tapped
                // layout, and checks right away.
                AppUpdater appUpdater = new AppUpdater(this, true, checkVersionLayout);
                appUpdater.checkUpdate();
                break;
            case R.id.setting_ll_exit:
                // Logout happens only after the user confirms; cancelling does nothing.
                CommonUtils.showConfirmDialog(this, "确定要退出吗？", "确认", "取消", new CommonUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        UserManager.getInstance(SettingActivity.this).logout();
                        // Other components can learn of the logout from a broadcast with the
                        // action gjbs_logout_success, sent after UserManager has logged out and
                        // before this screen closes.
                        Intent intent = new Intent("gjbs_logout_success");
                        sendBroadcast(intent);
                        finish();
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

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so messages are handled on the main thread. This lets the worker thread update views
     * through it.
     */
    Handler clearHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_CLEAR_CACHE) {
                CommonUtils.showToast(SettingActivity.this, "已清空");
                // Measures both locations again after deletion, so the text shows what is left
                // rather than zero.
                cacheSizeText.setText(StorageUtil.formatSize((ImageLoader.getInstance().getCacheSize(SettingActivity.this) + StorageUtil.getFolderSize(new File(AppConstants.APP_DIR)))));
            }
        }

        ;
    };

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page timing under the same label that onPause ends, so the two calls must
        // keep matching names.
        MobclickAgent.onPageStart("设置");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置");
    }
}
