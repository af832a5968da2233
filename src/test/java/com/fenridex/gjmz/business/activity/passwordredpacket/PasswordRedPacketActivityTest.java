/*
 * Covers the command red packet screen: claims with typed commands against the backend, the toast
 * for each refusal, and dropping an answer that arrives after the screen is destroyed. It also
 * covers the link to the user's own packets and the share screen's popup, which shares to a friend
 * circle or copies the command. Each claim idles afterwards, so the server's answer has been
 * applied before anything is asserted.
 */
package com.fenridex.gjmz.business.activity.passwordredpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.activity.passwordredpacket.my.MyRedPacketActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class PasswordRedPacketActivityTest extends AppTestCase {

    /** Opened as PersonalFragment opens it: no extras. */
    private PasswordRedPacketActivity open(String phone) {
        loginAs(phone, "12345678");
        return Robolectric.buildActivity(PasswordRedPacketActivity.class,
                new Intent(app, PasswordRedPacketActivity.class)).setup().get();
    }

    /**
     * Sets the command text and taps receive, then idles so the answer to the claim is on screen
     * before the caller checks it.
     */
    private static void claim(PasswordRedPacketActivity activity, String command) {
        ((EditText) activity.findViewById(R.id.prp_et_password)).setText(command);
        activity.findViewById(R.id.prp_btn_receive).performClick();
        idle();
    }

    @Test
    public void rightCommandPaysOnceAndASecondClaimIsRefused() {
        PasswordRedPacketActivity activity = open("13800000001");
        claim(activity, "夏日红包");
        assertEquals("恭喜您领取到 2.00 元", text(activity, R.id.prp_tv_money));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prp_tv_money).getVisibility());

        // A repeat claim of the same command by the same user is refused with a toast, and the
        // amount line shown by the first claim is hidden again.
        claim(activity, "夏日红包");
        assertEquals("您已经领取过这个红包了", latestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.prp_tv_money).getVisibility());
    }

    /** Leaving before the claim's answer arrives drops it. */
    @Test
    public void leavingDropsALateAnswer() {
        loginAs("13800000001", "12345678");
        ActivityController<PasswordRedPacketActivity> screen = Robolectric.buildActivity(PasswordRedPacketActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.prp_et_password)).setText("夏日红包");
        screen.get().findViewById(R.id.prp_btn_receive).performClick();
        // The screen is destroyed before idling, so the claim's answer is handled only afterwards
        // and the amount must stay hidden.
        screen.pause().stop().destroy();
        idle();
        assertEquals(View.GONE, screen.get().findViewById(R.id.prp_tv_money).getVisibility());
    }

    @Test
    public void threeWrongCommandsFreeze() {
        PasswordRedPacketActivity activity = open("13800000001");
        // Each wrong command lowers the chances left: two, then one, then a freeze whose toast
        // begins with a fixed prefix.
        claim(activity, "不是口令");
        assertEquals("口令错误，还有2次机会", latestToast());
        claim(activity, "不是口令");
        assertEquals("口令错误，还有1次机会", latestToast());
        claim(activity, "不是口令");
        assertTrue(latestToast(), latestToast().startsWith("口令错误次数过多，已于"));
        // While frozen, even the right command is refused with the freeze toast.
        claim(activity, "夏日红包");
        assertTrue(latestToast().startsWith("口令错误次数过多"));
    }

    @Test
    public void refusesAnEmptyDisabledOrEmptiedCommand() {
        PasswordRedPacketActivity activity = open("13800000001");
        // Input made only of a blank counts as empty.
        claim(activity, " ");
        assertEquals("请输入口令", latestToast());
        claim(activity, "过期口令");
        assertEquals("该口令已失效", latestToast());
        claim(activity, "夏日红包");

        // A second user who claims the same command is told the packets are all taken.
        activity = open("13800000003");
        claim(activity, "夏日红包");
        assertEquals("红包已被领完", latestToast());
    }

    @Test
    public void opensMyRedPackets() {
        PasswordRedPacketActivity activity = open("13800000001");
        activity.findViewById(R.id.prp_tv_mine).performClick();
        assertEquals(MyRedPacketActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sharesOrCopiesTheCommand() {
        Intent intent = new Intent(app, SharePrpActivity.class).putExtra("password", "夏日红包");
        SharePrpActivity activity = Robolectric.buildActivity(SharePrpActivity.class, intent).setup().get();
        assertEquals("夏日红包", text(activity, R.id.share_prp_tv_password));

        activity.findViewById(R.id.share_prp_btn_share).performClick();
        // The share button shows a popup window, and this reference to the latest popup recorded
        // by the application is used for both share rounds below.
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.popupwindw_share_tuiguang_tv_wx_friend).performClick();
        assertFalse(share.isShowing());
        // The share is checked through the umeng log tag, whose message joins the title and the
        // command with a newline.
        assertTrue(ShadowLog.getLogsForTag("umeng").stream().anyMatch(l -> l.msg.equals("share to WEIXIN_CIRCLE: 口令红包\n夏日红包")));

        activity.findViewById(R.id.share_prp_btn_share).performClick();
        // Copy puts the command alone on the clipboard and confirms it with a toast.
        share.getContentView().findViewById(R.id.popupwindw_share_tuiguang_tv_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("夏日红包", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("口令已复制", latestToast());
    }
}
