/*
 * Exercises the daily red packet grab page against the backend classes: each test logs in a phone,
 * opens the page, waits for its startup work, then taps level tabs, the open button or links. It
 * then checks which views are visible, which texts are filled in and which activity was started.
 * Seeding backend.Stock before opening changes what the server answers, such as an emptied pool or
 * a grab already made today. The page field holds the screen opened most recently, and every
 * helper acts on it.
 */
package com.fenridex.gjmz.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.personal.vip.VipActivity;
import com.fenridex.gjmz.business.main.personal.wallet.WalletActivity;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

import backend.Stock;

public class ActivityActivityTest extends AppTestCase {

    private ActivityActivity page;

    /**
     * Logs in before building the page so the page is set up for that user, then idles so the
     * page's startup work has completed before any assertion.
     */
    private void open(String phone) {
        loginAs(phone, "12345678");
        page = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        idle();
    }

    /**
     * Idles after each click so whatever the click starts has finished before the caller checks
     * the screen.
     */
    private void tap(int id) {
        page.findViewById(id).performClick();
        idle();
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    /**
     * Taps open, then lets another 1100 ms of looper time pass, so a result that appears up to
     * that long after the tap is on screen when it is read.
     */
    private void grab() {
        tap(R.id.activity_activity_iv_open);
        idleFor(1100);
    }

    @Test
    public void pageShowsTheUsersLevelItsChanceAndTheLatestWinners() {
        open("13800000001");
        // Opening the page records today's day under the activity date key in the time
        // preferences.
        assertEquals(DateUtils.formatDayMillis(System.currentTimeMillis()),
                new PreferenceHelper(app, PreferenceHelper.TIME_KEY).getString(PreferenceHelper.DateKeys.getActivityDate()));
        assertEquals(View.VISIBLE, visibility(R.id.activity_activity_iv_guanjia));
        assertEquals(View.VISIBLE, visibility(R.id.activity_activity_iv_open));
        assertEquals(View.GONE, visibility(R.id.activity_activity_tv_info));
        // Winner names are masked to their leading characters followed by "**".
        assertEquals("小**", text(page, R.id.activity_activity_tv_user_name1));
        assertEquals("获得5.2元", text(page, R.id.activity_activity_tv_user_money1));
        // The expected time goes through the same formatter applied to a fixed instant, so the
        // check holds in any time zone.
        assertEquals(DateUtils.formatHourMinute(new Date(1717202400000L)), text(page, R.id.activity_activity_tv_user_time1));
        assertEquals("爱吃**", text(page, R.id.activity_activity_tv_user_name2));
        assertEquals("获得2.6元", text(page, R.id.activity_activity_tv_user_money2));
        assertEquals("王**", text(page, R.id.activity_activity_tv_user_name3));
        // The fourth winner's name is filled in even though its row stays hidden.
        assertEquals("阿**", text(page, R.id.activity_activity_tv_user_name4));
        assertEquals(View.GONE, visibility(R.id.activity_activity_ll_user4));
    }

    @Test
    public void levelTabsSwitchTheLevelShownAndTheTopLevelSeesNoVipBanner() {
        open("13800000001");
        tap(R.id.activity_activity_ll_zhanggui);
        assertEquals(View.VISIBLE, visibility(R.id.activity_activity_iv_zhanggui));
        assertEquals(View.GONE, visibility(R.id.activity_activity_iv_guanjia));
        assertEquals(View.VISIBLE, visibility(R.id.activity_activity_iv_open));
        assertEquals("红包没抢够？开通会员抢更大红包", text(page, R.id.activity_activity_tv_vip));
        tap(R.id.activity_activity_ll_xiaoer);
        assertEquals(View.VISIBLE, visibility(R.id.activity_activity_iv_xiaoer));

        // Reopening as another phone replaces page; that user already starts on the zhanggui
        // level, and the VIP banner row is hidden.
        open("13800000003");
        assertEquals(View.VISIBLE, visibility(R.id.activity_activity_iv_zhanggui));
        assertEquals(View.GONE, visibility(R.id.activity_activity_ll_vip));
    }

    @Test
    public void aGrabWinsTheAmountShownWithTheWalletLink() {
        open("13800000001");
        grab();
        // The won amount varies, so only its decimal number form is checked.
        assertTrue(text(page, R.id.activity_activity_tv_info).matches("\\d+\\.\\d+"));
        assertEquals(View.VISIBLE, visibility(R.id.activity_activity_tv_to_see_wallet));
        assertEquals(View.GONE, visibility(R.id.activity_activity_iv_open));
    }

    @Test
    public void aGrabWhenAllRedPacketsAreTakenComesTooLate() {
        // Seeded before the page opens, so the server already answers the grab with nothing left.
        Stock.noLuckMoney(2);
        open("13800000001");
        grab();
        assertEquals("抱歉！您来晚了", text(page, R.id.activity_activity_tv_info));
        assertEquals(View.VISIBLE, visibility(R.id.activity_activity_tv_info));
        assertEquals(View.GONE, visibility(R.id.activity_activity_iv_open));
    }

    @Test
    public void aGrabOnAnotherLevelsTabIsRefused() {
        open("13800000001");
        // Switching to another level's tab before grabbing makes the grab ask for a level the user
        // does not hold.
        tap(R.id.activity_activity_ll_zhanggui);
        grab();
        assertEquals("抱歉！您的身份不符", text(page, R.id.activity_activity_tv_info));
    }

    @Test
    public void aUserWhoGrabbedTodayIsOfferedTheWallet() {
        // Marks id 1001 as having grabbed today; the phone logged in below belongs to that id, so
        // the open button is hidden from the start and the wallet link is offered instead.
        Stock.grabbedToday("1001");
        open("13800000001");
        assertEquals(View.GONE, visibility(R.id.activity_activity_iv_open));
        assertEquals(View.VISIBLE, visibility(R.id.activity_activity_tv_to_see_wallet));
        tap(R.id.activity_activity_tv_to_see_wallet);
        assertEquals(WalletActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void vipBannerOpensTheMembership() {
        open("13800000001");
        tap(R.id.activity_activity_iv_vip);
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void closeLeavesThePage() {
        open("13800000001");
        tap(R.id.toolbar_iv_left);
        assertTrue(page.isFinishing());
    }
}
