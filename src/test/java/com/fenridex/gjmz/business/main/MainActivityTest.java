package com.fenridex.gjmz.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.fenridex.gjmz.AppConstants;
import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.main.personal.vip.VipActivity;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class MainActivityTest extends AppTestCase {

    private ActivityController<MainActivity> controller;

    /** Starts the shell as Splash and Guide do, and drops what it asked the system for (the permission request). */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        while (nextStarted() != null) {
            continue;
        }
        return controller.get();
    }

    private static String shownTab(MainActivity main) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment.getClass().getSimpleName();
            }
        }
        return null;
    }

    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** J006: home, lifestyle and subject open at a tap, each made once; the personal tab wants a login first. */
    @Test
    public void tabsOpenAndPersonalWantsLogin() {
        MainActivity main = start();
        assertEquals("HomeFragment", shownTab(main));
        tap(main, R.id.main_ll_jsh);
        assertEquals("LifestyleFragment", shownTab(main));
        assertEquals(main.getColor(R.color.red), ((android.widget.TextView) main.findViewById(R.id.main_tv_jsh)).getCurrentTextColor());
        tap(main, R.id.main_ll_subject);
        assertEquals("SubjectFragment", shownTab(main));

        tap(main, R.id.main_ll_personal);
        assertEquals("SubjectFragment", shownTab(main));
        Intent login = nextStarted();
        assertEquals(LoginTransitionActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));

        loginAs("13800000001", "12345678");
        tap(main, R.id.main_ll_personal);
        assertEquals("PersonalFragment", shownTab(main));
        tap(main, R.id.main_ll_home);
        assertEquals("HomeFragment", shownTab(main));
        assertEquals(4, main.getFragmentManager().getFragments().size());
    }

    /** J012: a login begun from the personal tab opens it, another login does not; a logout goes home. */
    @Test
    public void accountBroadcastsSwitchTabs() {
        MainActivity main = start();
        loginAs("13800000001", "12345678");
        app.sendBroadcast(new Intent("gjbs_login_success"));
        idle();
        assertEquals("HomeFragment", shownTab(main));
        app.sendBroadcast(new Intent("gjbs_login_success").putExtra("type", 1));
        idle();
        assertEquals("PersonalFragment", shownTab(main));
        app.sendBroadcast(new Intent("gjbs_logout_success"));
        idle();
        assertEquals("HomeFragment", shownTab(main));
    }

    /** J008: a message broadcast refreshes the unread badge of the open tab; a tab made later starts with it. */
    @Test
    public void unreadMessagesShowTheBadge() {
        MainActivity main = start();
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.home_iv_message_red_point).getVisibility());
        loginAs("13800000001", "12345678");
        app.sendBroadcast(new Intent("gjbs_message"));
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_iv_message_red_point).getVisibility());
        tap(main, R.id.main_ll_jsh);
        assertEquals(View.VISIBLE, main.findViewById(R.id.shj_iv_message_red_point).getVisibility());
    }

    /** J007: text without "￥" is not looked up; a copied command is, on resume, and the clipboard is emptied. */
    @Test
    public void copiedCommandIsLookedUpOnResume() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "Xq8kL2mN9pA 夏季碎花连衣裙"));
        assertFalse(serverLog(this::start).contains("selectTao"));
        assertNull(shadowOf(app).getLatestPopupWindow());

        String command = "复制这条信息￥Xq8kL2mN9pA￥打开手机淘宝";
        clipboard.setPrimaryClip(ClipData.newPlainText("text", command));
        controller.pause().resume();
        idle();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A screen gone before the answer came leaves the command where it was.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", command));
        controller.pause().resume().pause().stop().destroy();
        idle();
        assertEquals(command, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** J009: a membership ending within a month is pointed out once a day, and the reminder leads to the VIP page. */
    @Test
    public void endingMembershipIsRemindedOnceADay() {
        UserInfo member = new UserInfo();
        member.setId("1001");
        member.setVipGrade(1);
        member.setExpireTime(System.currentTimeMillis() + 10L * 24 * 3600 * 1000);
        UserManager.getInstance(app).saveUserInfo(member);
        start();
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的会员权益即将到期，请尽快续费！", shadowOf(reminder).getMessage().toString());
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());

        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** J011: storage allowed makes the app's folders, unless no card is mounted; a refusal is told. */
    @Test
    public void storagePermission() {
        MainActivity main = start();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        main.onRequestPermissionsResult(300, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("文件写入权限被拒绝，无法使用头像上传等功能", latestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        main.onRequestPermissionsResult(300, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("未检测到SD卡，将无法使用缓存、头像等功能", latestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        assertTrue(new File(AppConstants.CAMERA_DIR).isDirectory());
        assertTrue(new File(AppConstants.IMAGES_DIR).isDirectory());
    }

    /** J013: back once warns, back again within 2 s leaves. */
    @Test
    public void backTwiceToLeave() {
        MainActivity main = start();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }
}
