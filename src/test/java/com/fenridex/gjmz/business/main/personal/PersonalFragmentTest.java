/*
 * Drives the personal tab under Robolectric: each test logs in a seeded user, opens the tab,
 * clicks its views, popups and the screens they start, and checks what is shown, what was stored
 * and which activity started next. openTab replaces the host and fragment fields on every call, so
 * shown and tap act on the most recently opened tab. Popups are reached as the application's
 * latest popup window, not through the fragment.
 */
package com.fenridex.gjmz.business.main.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.main.personal.alertinfo.AlertInfoActivity;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.PreferenceHelper;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class PersonalFragmentTest extends AppTestCase {

    /**
     * Both are set only by openTab, so a test that opens the tab twice reads views from the second
     * instance from then on.
     */
    private Activity host;
    private PersonalFragment fragment;

    /** The personal tab, shown in the main screen as the user opens it. */
    private void openTab() {
        fragment = openTab(R.id.main_ll_personal, PersonalFragment.class);
        host = fragment.getActivity();
    }

    private String shown(int id) {
        return text(host, id);
    }

    private void tap(int id) {
        host.findViewById(id).performClick();
        idle();
    }

    /** A finger lifted at that point of the view. */
    private static void touch(View view, int x, int y) {
        // Down and up share one timestamp, so the pair acts as an instant tap. x and y are in the
        // view's own coordinates, so values such as 2,2 or 5,5 land in its top-left corner.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The tab with a stored new-user red packet of that amount, its popup opened; gives the store. */
    private PreferenceHelper showRedPacket(float money) {
        loginAs("13800000001", "12345678");
        // The amount is stored before openTab, so the tab is created with the packet already
        // stored. The same store is returned so callers can check whether the amount was consumed.
        PreferenceHelper data = new PreferenceHelper(app, PreferenceHelper.DATA_KEY);
        data.putFloat(PreferenceHelper.CacheKeys.getRedPacket(), money);
        openTab();
        tap(R.id.personal_iv_red_packet);
        return data;
    }

    private PopupWindow popup() {
        // Robolectric records the last popup window shown anywhere in the application and still
        // returns it after dismissal, which lets tests watch isShowing turn false.
        return shadowOf(app).getLatestPopupWindow();
    }

    /** J070: the stored user's nickname and level: a member (grade 1) gets the badge and 捕手币, grade 0 the VIP offer. */
    @Test
    public void showsProfileOfStoredUser() {
        // Indices 0 and 1 are the level badge and the coin figure, and index 2 is the VIP offer.
        // Each loop uses i < 2 to pick the expected visibility, one way round for each user.
        int[] views = {R.id.personal_tv_level, R.id.personal_tv_bushoubi, R.id.personal_iv_get_vip};
        loginAs("13800000001", "12345678");
        openTab();
        assertEquals("小鹿", shown(R.id.personal_tv_nick_name));
        for (int i = 0; i < 3; i++) {
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, host.findViewById(views[i]).getVisibility());
        }
        loginAs("13800000002", "abcdefgh");
        openTab();
        for (int i = 0; i < 3; i++) {
            assertEquals(i < 2 ? View.GONE : View.VISIBLE, host.findViewById(views[i]).getVisibility());
        }
    }

    /** J071: balance, team count and 捕手币 from the server. */
    @Test
    public void showsAccountFigures() {
        loginAs("13800000001", "12345678");
        openTab();
        assertEquals("36.0", shown(R.id.personal_tv_wallet_amount));
        assertEquals("4", shown(R.id.personal_tv_team_num));
        assertEquals("50.00", shown(R.id.personal_tv_bushoubi));
    }

    /** An expired session (300) is refreshed and the request sent again. */
    @Test
    public void refreshesExpiredSession() {
        storeExpiredSession();
        openTab();
        assertEquals("36.0", shown(R.id.personal_tv_wallet_amount));
    }

    /** J072 with J159: the head opens the profile popup; "change info" opens the editor, whose save is kept and shows here. */
    @Test
    public void editedNicknameShowsOnTab() {
        loginAs("13800000001", "12345678");
        openTab();
        tap(R.id.personal_iv_head);
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.popupwindw_alert_info_tv_change_info).performClick();
        assertFalse(popup().isShowing());
        Intent started = nextStarted();
        assertEquals(AlertInfoActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the editor is built from the
        // started intent and taken through setup with the extras the tab sent.
        AlertInfoActivity editor = Robolectric.buildActivity(AlertInfoActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.alert_info_et_nick_name)).setText("鹿鹿");
        ((EditText) editor.findViewById(R.id.alert_info_et_birthday)).setText("1990-05-06");
        editor.findViewById(R.id.alert_info_rb_male).performClick();
        editor.findViewById(R.id.alert_info_tv_save).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals("鹿鹿", shown(R.id.personal_tv_nick_name));
        // The stored user is read only after refreshLogin has run, so the joined fields are what
        // outlasts that refresh, not only what the tab shows.
        UserManager.getInstance(app).refreshLogin(null);
        idle();
        UserInfo saved = UserManager.getInstance(app).loadUserInfo();
        assertEquals("鹿鹿 1990-05-06 1", saved.getNickName() + " " + saved.getBirDay() + " " + saved.getSex());
    }

    /** J077: cancel and a tap above close the profile popup. */
    @Test
    public void profilePopupActions() {
        loginAs("13800000001", "12345678");
        openTab();
        // This opening comes from the check-info text and the next from the nickname. sheet is
        // kept from the first opening, so the touch below relies on the same content view being
        // shown again.
        tap(R.id.personal_tv_check_user_info);
        View sheet = popup().getContentView();
        sheet.findViewById(R.id.popupwindw_alert_info_tv_cancel).performClick();
        assertFalse(popup().isShowing());
        tap(R.id.personal_tv_nick_name);
        // 5,5 in the sheet's coordinates is its top-left corner, above the card.
        touch(sheet, 5, 5);
        assertFalse(popup().isShowing());
    }

    /**
     * J073: "change head" closes the popup and asks for an image; the picked image is cropped, uploaded to the address
     * getQiniuToken names, and becomes the head image of the user, who stays logged in.
     */
    @Test
    public void croppedImageBecomesHead() throws Exception {
        loginAs("13800000001", "12345678");
        openTab();
        tap(R.id.personal_iv_head);
        popup().getContentView().findViewById(R.id.popupwindw_alert_info_tv_change_head).performClick();
        assertFalse(popup().isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        // The joined string checks the pick action, the image MIME type and request code 400 in
        // one assertion.
        assertEquals(Intent.ACTION_PICK + " image/* 400",
                pick.intent.getAction() + " " + pick.intent.getType() + " " + pick.requestCode);
        Uri image = Uri.parse("content://media/external/images/1");
        // receiveResult hands the host this content URI as if the picker had returned it. The host
        // must then start the crop request, which comes back under 402 rather than 400.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(402, crop.requestCode);
        // The crop result carries a 200 by 200 green bitmap under the data extra. Its centre
        // pixel, 100,100, is read back from the head view below.
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        idle();
        String url = UserManager.getInstance(app).loadUserInfo().getHeadPic();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/img/upload-\\w+\\.png"));
        BitmapDrawable head = (BitmapDrawable) ((ImageView) host.findViewById(R.id.personal_iv_head)).getDrawable();
        assertEquals(Color.GREEN, head.getBitmap().getPixel(100, 100));
        UserManager.getInstance(app).refreshLogin(null);
        idle();
        assertEquals(url, UserManager.getInstance(app).loadUserInfo().getHeadPic());
        assertTrue(UserManager.getInstance(app).isLoggedIn());
    }

    /**
     * J074: each shortcut starts its screen (the help page starts loading with no rebate bar); the red-packet row also
     * hides its "new" mark for good.
     */
    @Test
    public void shortcutsStartTheirScreens() {
        loginAs("13800000001", "12345678");
        openTab();
        // Each row pairs a tab view with the fully qualified activity class its click must start.
        // p only shortens the shared package prefix.
        String p = "com.fenridex.gjmz.business.";
        Object[][] rows = {
                {R.id.personal_iv_setting, p + "main.personal.setting.SettingActivity"},
                {R.id.personal_cl_message, p + "message.MessageActivity"},
                {R.id.personal_tv_level, p + "main.personal.vip.VipActivity"},
                {R.id.personal_tv_bushoubi, p + "main.personal.bushoubi.BushoubiActivity"},
                {R.id.personal_ll_wallet, p + "main.personal.wallet.WalletActivity"},
                {R.id.personal_ll_team, p + "main.personal.fenxiao.FenxiaoActivity"},
                {R.id.personal_ll_fanyong_order, p + "main.personal.order.OrderActivity"},
                {R.id.personal_ll_collect, p + "main.personal.collect.CollectActivity"},
                {R.id.personal_ll_tuiguang, p + "main.personal.tuiguang.TuiguangActivity"},
                {R.id.personal_ll_kouling, p + "activity.passwordredpacket.PasswordRedPacketActivity"},
                {R.id.personal_ll_feedback, p + "main.personal.feedback.FeedBackActivity"},
                {R.id.personal_ll_about, p + "main.personal.about.AboutUsActivity"},
                {R.id.personal_ll_help, p + "webview.WebCommonActivity"}};
        // started keeps only the last intent, so the help row must stay last in the table for the
        // checks after the loop to read its url extra.
        Intent started = null;
        for (Object[] row : rows) {
            tap((Integer) row[0]);
            started = nextStarted();
            assertEquals(row[1], started.getComponent().getClassName());
        }
        assertEquals("http://www.shop-help.example/mall/question.html", started.getStringExtra("url"));
        // The help screen is built from that intent, and its WebViewClient is told a page started,
        // with no favicon. The rebate bar must then be gone.
        WebCommonActivity help = Robolectric.buildActivity(WebCommonActivity.class, started).setup().get();
        WebView page = help.findViewById(R.id.web_cover);
        shadowOf(page).getWebViewClient().onPageStarted(page, started.getStringExtra("url"), null);
        assertEquals(View.GONE, help.findViewById(R.id.web_cover_ll_fanli).getVisibility());
        // The password red-packet row tapped in the loop must hide its new mark and store "1", the
        // installed version code, under the device store's version-code key.
        assertEquals(View.GONE, host.findViewById(R.id.personal_iv_kouling_new).getVisibility());
        assertEquals("1", new PreferenceHelper(app, PreferenceHelper.DEVICE_KEY).getString(PreferenceHelper.DeviceKeys.getVersionCode()));
    }

    /** J075: the Taobao orders page opens through Baichuan (after its sign-in); the stand-in reports it can't. */
    @Test
    public void taobaoOrdersOpenThroughBaichuan() {
        loginAs("13800000001", "12345678");
        openTab();
        tap(R.id.personal_ll_taobao);
        assertTrue(com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin.getInstance().isLogin());
        // The page failure shows only in the log, so every item under the app's tag is scanned. |=
        // keeps the flag set once any message starts with the -1 failure text.
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("===gjbs===")) {
            reported |= item.msg.startsWith("Taobao page failed: -1");
        }
        assertTrue(reported);
    }

    /** J076: a stored new-user red packet shows its icon; opening it starts the receive page once. */
    @Test
    public void newUserRedPacketOpensOnce() {
        PreferenceHelper data = showRedPacket(8.8f);
        // Opening must close the popup, start the receive screen with the stored amount as its
        // float money extra, and set the stored amount to 0. The -1 default tells a missing key
        // apart from a stored 0.
        popup().getContentView().findViewById(R.id.popupwindow_red_packet_btn_open).performClick();
        assertFalse(popup().isShowing());
        Intent started = nextStarted();
        assertEquals("com.fenridex.gjmz.business.RedPacketReceiveActivity", started.getComponent().getClassName());
        assertEquals(8.8f, started.getFloatExtra("money", 0), 0);
        assertEquals(0f, data.getFloat(PreferenceHelper.CacheKeys.getRedPacket(), -1), 0);
        // Reopening the tab with the amount at 0 must leave the icon gone.
        openTab();
        assertEquals(View.GONE, host.findViewById(R.id.personal_iv_red_packet).getVisibility());
    }

    /** J078: the red packet's close icon and a tap outside its card close it without opening. */
    @Test
    public void redPacketPopupCloses() {
        // 2 is stored so the last check can tell whether either way of closing consumed the
        // packet.
        PreferenceHelper data = showRedPacket(2f);
        assertEquals("小鹿", text(popup().getContentView(), R.id.popupwindow_red_packet_tv_name));
        popup().getContentView().findViewById(R.id.popupwindow_red_packet_iv_cancel).performClick();
        assertFalse(popup().isShowing());
        // The icon reopens the popup after cancel, so the outside touch is tried on a fresh
        // showing. Neither path may change the stored 2.
        tap(R.id.personal_iv_red_packet);
        touch(popup().getContentView(), 2, 2);
        assertFalse(popup().isShowing());
        assertEquals(2f, data.getFloat(PreferenceHelper.CacheKeys.getRedPacket(), 0), 0);
    }
}
