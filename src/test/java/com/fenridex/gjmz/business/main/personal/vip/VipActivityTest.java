/*
 * Tests of the membership screen and its rights page, run with two fixture users: a member and a
 * plain user whose grade starts at 0. open logs in by phone and starts the screen with a bare
 * intent. superiorDialog drains the looper and finds the referrer dialog by its tag, click taps a
 * view and drains, and grade reads the stored grade from UserManager. A purchase passes through
 * the referrer dialog and then PayTask, whose next answer a test can set beforehand. Tests that
 * set no answer see the cancelled-payment toast.
 */
package com.fenridex.gjmz.business.main.personal.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.personal.feedback.FeedBackActivity;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.dialog.BindSuperiorFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class VipActivityTest extends AppTestCase {

    /** Opened as PersonalFragment, MainActivity and ActivityActivity open it: no extras. */
    private VipActivity open(String phone) {
        // The plain user 13800000002 has its own password; every other phone uses the shared one.
        loginAs(phone, phone.equals("13800000002") ? "abcdefgh" : "12345678");
        VipActivity activity = Robolectric.buildActivity(VipActivity.class, new Intent(app, VipActivity.class)).setup().get();
        idle();
        return activity;
    }

    private View superiorDialog(VipActivity activity) {
        idle();
        // The screen shows the dialog under the tag "changeSuperiorDialog". The cast fails with a
        // null pointer if the dialog was never shown.
        return ((BindSuperiorFragment) activity.getFragmentManager().findFragmentByTag("changeSuperiorDialog")).getView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private int grade() {
        return UserManager.getInstance(app).loadUserInfo().getVipGrade();
    }

    @Test
    public void showsMembershipByGrade() {
        VipActivity member = open("13800000001");
        assertEquals("管家", text(member, R.id.vip_tv_level));
        // Only the fixed prefix is compared, so the exact expiry date in the fixture does not
        // matter.
        assertTrue(text(member, R.id.vip_tv_expire_time).startsWith("会员有效期至 20"));
        assertEquals("立即升级", text(member, R.id.vip_tv_open_zhanggui));
        assertEquals("会员权益 >", text(member, R.id.vip_tv_open_guanjia));

        VipActivity plain = open("13800000002");
        assertEquals("普通会员", text(plain, R.id.vip_tv_level));
        // A plain user sees the image in place of the user info block.
        assertEquals(View.VISIBLE, plain.findViewById(R.id.vip_iv_userinfo).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.vip_ll_userinfo).getVisibility());
    }

    @Test
    public void purchaseAnsweredUnpaidLeavesTheGrade() {
        VipActivity activity = open("13800000002");
        click(activity.getWindow().getDecorView(), R.id.vip_tv_open_zhanggui);
        View dialog = superiorDialog(activity);
        // The dialog opens filled in with the user's current referrer from the server.
        assertEquals("13800000001", text(dialog, R.id.pop_bs_tv_superior_tel));
        assertEquals("小鹿", text(dialog, R.id.pop_bs_tv_superior_name));

        click(dialog, R.id.pop_bs_btn_cancel);
        assertEquals("您已取消支付", latestToast());
        // After cancellation both the stored grade and the level label stay at the plain-member
        // values.
        assertEquals(0, grade());
        assertEquals("普通会员", text(activity, R.id.vip_tv_level));
    }

    @Test
    public void paidPurchaseIsConfirmedWithTheServerAndShowsTheUpgrade() {
        VipActivity activity = open("13800000002");
        // Primes PayTask's next result with status "9000". As this test shows, the screen then
        // confirms the order with the server and upgrades the user.
        PayTask.answerNext("9000", "", "");
        click(activity.getWindow().getDecorView(), R.id.vip_tv_open_zhanggui);
        click(superiorDialog(activity), R.id.pop_bs_btn_confirm);

        assertEquals("支付成功", latestToast());
        // Grade 2 is stored, and the level label switches to the matching name in the same pass.
        assertEquals(2, grade());
        assertEquals("掌柜", text(activity, R.id.vip_tv_level));
        PopupWindow success = shadowOf(app).getLatestPopupWindow();
        assertTrue(success.isShowing());
        assertEquals("掌柜", text(success.getContentView(), R.id.popupwindw_vip_success_tv_type));
        long now = SystemClock.uptimeMillis();
        // A single up event anywhere in the popup content closes it.
        success.getContentView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(success.isShowing());
        // Success also broadcasts the "gjbs_user_info_update" action, so other screens listening
        // for it can reload the user.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "gjbs_user_info_update".equals(i.getAction())));
    }

    @Test
    public void orderCheckRefusesAnUnknownOrderAndAnotherAmount() {
        VipActivity activity = open("13800000002");
        // The presenter is built directly from the activity as its view and with its payHandler,
        // so orders can be driven without the dialog.
        SuperiorPresenter presenter = new SuperiorPresenter(activity, activity, activity.payHandler);
        presenter.createOrder("500", "");
        idle();
        // An order number that was not just created is refused with the order-not-found toast.
        presenter.checkOrderStatus("VIP0");
        idle();
        assertEquals("订单号不存在", latestToast());

        PayTask.answerNext("9000", "", "");
        // When an order for an amount of 1 is paid, its confirmation is refused with the mismatch
        // toast and the grade stays 0.
        presenter.createOrder("1", "");
        idle();
        assertEquals("订单号与确定支付的订单号不匹配", latestToast());
        assertEquals(0, grade());
    }

    @Test
    public void changesTheReferrerAfterLookingTheNumberUp() {
        VipActivity activity = open("13800000002");
        click(activity.getWindow().getDecorView(), R.id.vip_tv_open_zhanggui);
        View dialog = superiorDialog(activity);
        click(dialog, R.id.pop_bs_tv_change_superior);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pop_bs_ll_query_superior).getVisibility());
        EditText tel = (EditText) dialog.findViewById(R.id.pop_bs_et_tel);

        // An empty number is refused with a prompt toast before any lookup.
        click(dialog, R.id.pop_bs_tv_check_phone);
        assertEquals("请输入对方手机号", latestToast());
        tel.setText("13900000009");
        click(dialog, R.id.pop_bs_tv_check_phone);
        // An unknown number is reported as the field's error, not as a toast.
        assertEquals("你搜索的推荐人不存在，请重新确认", tel.getError().toString());

        tel.setText("13800000003");
        click(dialog, R.id.pop_bs_tv_check_phone);
        assertEquals("掌柜老王", text(dialog, R.id.pop_bs_tv_superior_name));
        // Confirming after the change goes on to payment, which is cancelled here because no
        // answer is set.
        click(dialog, R.id.pop_bs_btn_confirm);
        assertEquals("您已取消支付", latestToast());

        click(activity.getWindow().getDecorView(), R.id.vip_tv_open_zhanggui);
        // Reopening shows the new referrer, so the change was kept even though the payment was
        // cancelled.
        assertEquals("13800000003", text(superiorDialog(activity), R.id.pop_bs_tv_superior_tel));
    }

    @Test
    public void referrerDialogCountsDownAndThenGoesOnToPay() {
        VipActivity activity = open("13800000002");
        click(activity.getWindow().getDecorView(), R.id.vip_tv_open_zhanggui);
        View dialog = superiorDialog(activity);
        // After 1.5 s the cancel label shows a count of 1 to 4 in brackets, so the countdown is
        // ticking.
        idleFor(1500);
        assertTrue(text(dialog, R.id.pop_bs_btn_cancel).matches("取消\\([1-4]\\)"));
        idleFor(4000);
        // By 5.5 s in total the countdown has run out, gone on to pay and removed the dialog
        // fragment.
        assertEquals("您已取消支付", latestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("changeSuperiorDialog"));

        // closed by the back key: the count-down stops with it
        click(activity.getWindow().getDecorView(), R.id.vip_tv_open_zhanggui);
        superiorDialog(activity);
        // Clears the earlier toasts so that the null check below reflects only what happens after
        // the back key.
        ShadowToast.reset();
        ((BindSuperiorFragment) activity.getFragmentManager().findFragmentByTag("changeSuperiorDialog")).getDialog().onBackPressed();
        // Six seconds is past the whole countdown. No toast means closing the dialog stopped it.
        idleFor(6000);
        assertNull(latestToast());
    }

    @Test
    public void referrerDialogCountingDownInTheBackgroundGoesOnToPay() {
        loginAs("13800000002", "abcdefgh");
        ActivityController<VipActivity> screen = Robolectric.buildActivity(VipActivity.class).setup();
        idle();
        click(screen.get().getWindow().getDecorView(), R.id.vip_tv_open_zhanggui);
        superiorDialog(screen.get());
        // Saving state and stopping puts the screen in the background while the countdown expires.
        // Payment must still happen, and no dialog may remain once the screen is resumed.
        screen.pause().saveInstanceState(new Bundle()).stop();
        idleFor(6000);
        screen.start().resume();
        idle();
        assertEquals("您已取消支付", latestToast());
        assertNull(screen.get().getFragmentManager().findFragmentByTag("changeSuperiorDialog"));
    }

    @Test
    public void rightsPopupAndButtonsOpenTheirPages() {
        VipActivity activity = open("13800000001");
        View root = activity.getWindow().getDecorView();
        click(root, R.id.vip_tv_right);
        PopupWindow rights = shadowOf(app).getLatestPopupWindow();
        click(rights.getContentView(), R.id.popupwindw_vip_right_ll_guanjia);
        assertFalse(rights.isShowing());
        Intent started = nextStarted();
        assertEquals(VipRightActivity.class.getName(), started.getComponent().getClassName());
        // The guanjia entry opens the rights page with type 1. The zhanggui button below opens it
        // with type 2 for this member.
        assertEquals(1, started.getIntExtra("type", 0));

        click(root, R.id.vip_tv_open_zhanggui);
        assertEquals(2, nextStarted().getIntExtra("type", 0));
        click(root, R.id.vip_ll_weixin);
        assertEquals(FeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(root, R.id.vip_tv_open_guanjia);
        // nextStarted returns null when nothing was started, so for a member this button opens no
        // page.
        assertNull(nextStarted());
    }

    @Test
    public void rightsPageShowsTheTypeItIsOpenedFor() {
        // The title is chosen from the type extra alone: type 2 and type 1 give different titles.
        Intent intent = new Intent(app, VipRightActivity.class).putExtra("type", 2);
        VipRightActivity page = Robolectric.buildActivity(VipRightActivity.class, intent).setup().get();
        assertEquals("掌柜会员权益", text(page, R.id.toolbar_tv_title));
        click(page.getWindow().getDecorView(), R.id.toolbar_iv_left);
        // The toolbar's left icon finishes the page.
        assertTrue(page.isFinishing());
        Intent first = new Intent(app, VipRightActivity.class).putExtra("type", 1);
        assertEquals("管家会员权益", text(Robolectric.buildActivity(VipRightActivity.class, first).setup().get(), R.id.toolbar_tv_title));
    }
}
