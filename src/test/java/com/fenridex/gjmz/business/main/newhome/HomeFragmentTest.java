/*
 * Drives the app's home tab under Robolectric against the test backend, checking what the tab
 * shows and which screen each tap starts. Each test reaches the tab through open(), or builds
 * MainActivity itself, and open() stores the tab's activity, root view, goods list and adapter in
 * fields. Taps then go through ScreenTestCase's gestures, and started() reads back each screen a
 * test started, in the order they were started. Tests that depend on the time of day move the
 * local clock with clockAt(), which changes the JVM-wide default time zone, so resetZone()
 * restores the saved zone after every test.
 */
package com.fenridex.gjmz.business.main.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.activity.ActivityActivity;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.business.main.fuli.FuliActivity;
import com.fenridex.gjmz.business.main.newhome.active.ActiveActivity;
import com.fenridex.gjmz.business.main.newhome.jingxuan.JingxuanActivity;
import com.fenridex.gjmz.business.message.MessageActivity;
import com.fenridex.gjmz.business.search.SearchActivity;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.PreferenceHelper;
import com.fenridex.gjmz.view.VerticalTextview;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import backend.Stock;

public class HomeFragmentTest extends ScreenTestCase {

    /**
     * Captured when the class loads, before any clockAt() call, so that resetZone() can put the
     * original zone back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /**
     * Set by open() for the current test; calling open() again replaces all four with the views of
     * the newly opened tab.
     */
    private MainActivity main;
    private View root;
    private RecyclerView list;
    private GoodsAdapter goods;

    /** The app as it starts on its home tab. */
    private void open() {
        HomeFragment home = openTab(R.id.main_ll_home, HomeFragment.class);
        main = (MainActivity) home.getActivity();
        root = home.getView();
        list = root.findViewById(R.id.home_rcv);
        goods = (GoodsAdapter) list.getAdapter();
        // Drains every intent started while the tab came up, so the first started() in a test sees
        // only what the test's own actions started.
        while (nextStarted() != null) {
            // what the start asked for (the storage permission)
        }
    }

    /**
     * Runs after every test, including those that never call clockAt(), because the default zone
     * belongs to the whole JVM and would otherwise carry into the next test.
     */
    @After
    public void resetZone() {
        TimeZone.setDefault(ZONE);
    }

    /** Puts the local clock at the given time of day by choosing the time zone. */
    private static void clockAt(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes the zone must be ahead of UTC for local time to read hour:minute. For example,
        // 12:00 wanted at 03:30 UTC gives 720 - 210 = 510.
        int offset = hour * 60 + minute - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        // Folds the offset into -720..719. 510 stays 510, but 9:45 wanted at 22:00 UTC gives 585 -
        // 1320 = -735, and floorMod(-15, 1440) - 720 = 705, which is GMT+11:45.
        offset = Math.floorMod(offset + 720, 1440) - 720;
        // Builds an ID such as GMT+08:30. Local time matches the request only for the minute in
        // which this line runs.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    private void scrollToEnd() {
        scrollToEnd(list);
    }

    /**
     * Reads the resource id that the drawable was created from, through its Robolectric shadow, so
     * tests can compare it with R.mipmap ids.
     */
    private static int shownImage(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homePageShowsTheServersGoodsBannersTopDataAndNotices() throws Exception {
        open();
        // Position 0 of the goods list is a header, so the first goods row is at position 1. The
        // four items are the server's first page.
        assertEquals(4, goods.getData().size());
        View first = row(list, 1);
        assertEquals("夏季碎花连衣裙", text(first, R.id.adapter_home_goods_tv_title));
        assertEquals("￥89.0", text(first, R.id.adapter_home_goods_tv_price));
        TextView old = first.findViewById(R.id.adapter_home_goods_tv_old_price);
        // The old price must be drawn struck through and anti-aliased, both in a goods row and in
        // the first recommended item.
        assertTrue(old.getPaint().isStrikeThruText() && old.getPaint().isAntiAlias());
        old = ((RecyclerView) root.findViewById(R.id.home_tuijian_rcv)).getChildAt(0).findViewById(R.id.adapter_subject_tv_old_money);
        assertTrue(old.getPaint().isStrikeThruText() && old.getPaint().isAntiAlias());
        // Three banners give three pager pages, and the dot row holds the same number of child
        // views.
        assertEquals(3, ((ViewPager) root.findViewById(R.id.home_viewpager)).getAdapter().getCount());
        assertEquals(3, ((android.view.ViewGroup) root.findViewById(R.id.home_ll_dots)).getChildCount());
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.home_tuijian_rcv)).getAdapter().getItemCount());
        assertEquals("/3", text(root, R.id.home_tuijian_tv_shj_count));
        VerticalTextview notices = root.findViewById(R.id.home_looper_tv);
        // The notice ticker fills its first view only after a delay. This polls up to 50 times,
        // sleeping 10 ms and running the looper each time, before reading the view.
        for (int i = 0; i < 50 && notices.getCurrentView() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("138****0001 刚刚领取了40元优惠券", ((android.widget.TextView) notices.getCurrentView()).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilNoneIsLeftAndAPullStartsAgain() {
        open();
        // Each scroll to the last row loads one more page of four, so 4 becomes 8 here.
        scrollToEnd();
        assertEquals(8, goods.getData().size());
        assertEquals("全棉四件套", goods.getData().get(5).getName());
        scrollToEnd();
        // The count stays at 12 after this further scroll, so no page follows the third.
        scrollToEnd();
        assertEquals(12, goods.getData().size());
        // Returns to the first row before the downward drag on the pull frame. The drag reloads
        // from the first page, replacing the twelve goods with four.
        list.smoothScrollToPosition(0);
        idle();
        drag(root.findViewById(R.id.home_pfl), 50, 900);
        assertEquals(4, goods.getData().size());
    }

    @Test
    public void anEmptyFirstPageClearsTheListAndSaysSo() {
        // Set before open() so that the very first goods reply is empty.
        Stock.noGoods();
        open();
        assertEquals("没有任何数据", latestToast());
        assertEquals(0, goods.getData().size());
    }

    @Test
    public void anUnreachableServerIsReportedOnceForTheGoods() {
        backend.Server.stop();
        open();
        assertEquals(app.getString(R.string.http_connection_error), latestToast());
        // Exactly one toast is shown, so the connection failure is not toasted again for each of
        // the tab's other loads.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingTheAppDropsTheRepliesNotYetShown() {
        // The screen is resumed but not idled, so its first requests are still unanswered when it
        // is destroyed. The idle after destroy lets the replies arrive, and the empty adapter
        // shows they were not applied.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        list = screen.get().findViewById(R.id.home_rcv);
        screen.pause().stop().destroy();
        idle();
        assertEquals(0, ((GoodsAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void goodsTapAsksALoggedOutUserToLogInAndOpensTheGoodsAfterTaobaoAuthorisation() throws Exception {
        open();
        // While logged out, tapping the first goods row starts the login screen instead of the
        // goods page.
        tapRow(list, rowIndex(list, 1));
        started(LoginTransitionActivity.class);
        loginAs("13800000001", "12345678");
        // Marks Taobao as signed out, so the second tap first passes through Taobao authorisation,
        // whose success toast is checked next.
        signInTaobao(false);
        tapRow(list, rowIndex(list, 1));
        assertEquals("淘宝授权成功", latestToast());
        Intent intent = started(WebCommonActivity.class);
        assertEquals("http://www.shop.example/mall/goods.html?itemId=5610101&vg=1", intent.getStringExtra("url"));
        assertTrue(intent.getBooleanExtra("share", false));
        assertEquals("夏季碎花连衣裙", intent.getStringExtra("goods_name"));
    }

    @Test
    public void couponLabelOpensTheCouponPage() throws Exception {
        open();
        loginAs("13800000001", "12345678");
        // Taobao is marked as signed in, so the coupon label on the second goods row opens the
        // coupon page straight away.
        signInTaobao(true);
        tapRowChild(list, rowIndex(list, 2), R.id.adapter_home_goods_tv_lingquan_count);
        assertEquals("http://www.shop.example/mall/coupon.html?itemId=5610102", started(WebCommonActivity.class).getStringExtra("url"));
    }

    @Test
    public void bannerTapOpensItsPage() {
        open();
        tap(shownPage((ViewPager) root.findViewById(R.id.home_viewpager)));
        assertEquals("http://www.shop.example/mall/act.html?actId=618", started(WebCommonActivity.class).getStringExtra("url"));
    }

    @Test
    public void noticeTapOpensItsPage() throws Exception {
        open();
        VerticalTextview notices = root.findViewById(R.id.home_looper_tv);
        for (int i = 0; i < 50 && notices.getCurrentView() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        tap(notices.getCurrentView());
        assertEquals("http://www.shop.example/mall/notice.html?nid=1001", started(WebCommonActivity.class).getStringExtra("url"));
        notices.stopScrolling();
        notices.startScrolling();
    }

    @Test
    public void recommendedGoodsTapOpensItsPageWithoutLogin() {
        open();
        // Child 1 of the recommended list opens its coupon page with no login at all.
        tapRow((RecyclerView) root.findViewById(R.id.home_tuijian_rcv), 1);
        assertEquals("http://www.shop.example/mall/coupon.html?itemId=5610104", started(WebCommonActivity.class).getStringExtra("url"));
    }

    @Test
    public void bigRecommendImageOpensTheSelection() {
        open();
        root.findViewById(R.id.home_tuijian_1).performClick();
        started(JingxuanActivity.class);
    }

    @Test
    public void lifestyleCardsSwipeAndOpenTheArticle() {
        open();
        ViewPager cards = root.findViewById(R.id.home_tuijian_vp_shj);
        // One swipe moves the lifestyle cards to the next card. The position label counts from 1,
        // so it reads "2".
        swipeLeft(cards);
        assertEquals("2", text(root, R.id.home_tuijian_tv_shj_position));
        tap(shownPage(cards));
        Intent intent = started(WebCommonActivity.class);
        assertEquals("http://www.shop.example/mall/article1.html?id=202", intent.getStringExtra("url"));
        assertEquals("十分钟快手早餐", intent.getStringExtra("shj_title"));
        assertEquals("202", intent.getStringExtra("shj_id"));
    }

    @Test
    public void categoryShortcutsOpenTheirLists() {
        open();
        root.findViewById(R.id.home_tv_type_9_9).performClick();
        // Each shortcut starts ActiveActivity with a title and a type: 0 for this one, 2 for the
        // next and 1 for home_tv_type_new. started() consumes the intents in the order the clicks
        // produced them.
        Intent nine = started(ActiveActivity.class);
        assertEquals("超值9块9", nine.getStringExtra("title"));
        assertEquals(0, nine.getIntExtra("type", -1));
        root.findViewById(R.id.home_tv_type_20yuan).performClick();
        assertEquals(2, started(ActiveActivity.class).getIntExtra("type", -1));
        root.findViewById(R.id.home_tv_type_new).performClick();
        Intent fresh = started(ActiveActivity.class);
        assertEquals("每日上新", fresh.getStringExtra("title"));
        assertEquals(1, fresh.getIntExtra("type", -1));
        root.findViewById(R.id.home_tv_type_fuli).performClick();
        started(FuliActivity.class);
        root.findViewById(R.id.home_tv_type_jingxuan).performClick();
        started(JingxuanActivity.class);
    }

    @Test
    public void searchIconAndBoxOpenTheSearch() {
        open();
        root.findViewById(R.id.home_iv_search).performClick();
        started(SearchActivity.class);
        root.findViewById(R.id.home_ll_search).performClick();
        started(SearchActivity.class);
    }

    @Test
    public void messageIconOpensTheMessagesAndTheRedDotShowsUnreadOnes() {
        open();
        // While logged out, the red dot is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.home_iv_message_red_point).getVisibility());
        loginAs("13800000001", "12345678");
        // Opens the tab again after the login, and the newly built tab shows the dot.
        open();
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_iv_message_red_point).getVisibility());
        root.findViewById(R.id.home_cl_message).performClick();
        started(MessageActivity.class);
    }

    @Test
    public void redPacketEntryOpensDuringTheDayAndAsksALoggedOutUserToLogIn() {
        // At local noon the entry is visible, shows the started image and the opening-time label,
        // and a tap while logged out leads to login.
        clockAt(12, 0);
        open();
        ImageView entry = root.findViewById(R.id.home_iv_activity);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals(R.mipmap.activity_enter_start, shownImage(entry));
        assertEquals("每天10点开抢", text(root, R.id.home_tv_activity_time));
        entry.performClick();
        started(LoginTransitionActivity.class);
    }

    @Test
    public void redPacketEntryCountsDownBeforeTenIsHiddenOutsideAndClosableOnceVisited() {
        clockAt(9, 45);
        open();
        ImageView entry = root.findViewById(R.id.home_iv_activity);
        // At 9:45 the entry shows the not-started image and cannot be clicked, and its label holds
        // a two-digit hh:mm value.
        assertEquals(R.mipmap.activity_enter_not_start, shownImage(entry));
        assertFalse(entry.isClickable());
        assertTrue(text(root, R.id.home_tv_activity_time).matches("\\d\\d:\\d\\d"));

        // At 8:00 the entry is gone entirely.
        clockAt(8, 0);
        open();
        assertEquals(View.GONE, root.findViewById(R.id.home_iv_activity).getVisibility());

        clockAt(12, 0);
        // Storing the current day under the activity-date key before opening switches the entry to
        // the closable image. Closing it then hides both the entry and its close button.
        new PreferenceHelper(app, PreferenceHelper.TIME_KEY).putString(PreferenceHelper.DateKeys.getActivityDate(),
                DateUtils.formatDayMillis(System.currentTimeMillis()));
        open();
        entry = root.findViewById(R.id.home_iv_activity);
        assertEquals(R.mipmap.activity_enter_can_close, shownImage(entry));
        root.findViewById(R.id.home_iv_activity_close).performClick();
        assertEquals(View.GONE, entry.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.home_iv_activity_close).getVisibility());
    }

    @Test
    public void redPacketAnimationOpensTheRushPage() {
        clockAt(12, 0);
        loginAs("13800000001", "12345678");
        open();
        root.findViewById(R.id.home_iv_activity).performClick();
        // The tap shows a popup and starts nothing yet. Only after 800 ms of looper time does the
        // popup close and ActivityActivity start.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNull(nextStarted());
        idleFor(800);
        assertFalse(popup.isShowing());
        started(ActivityActivity.class);
    }

    @Test
    public void backToTopShowsAfterTenRowsAndScrollsUp() {
        open();
        // After two scrolls the back-to-top button is still hidden, and it appears once the third
        // scroll carries the list further down.
        scrollToEnd();
        scrollToEnd();
        View top = root.findViewById(R.id.home_iv_top);
        assertEquals(View.GONE, top.getVisibility());
        scrollToEnd();
        assertEquals(View.VISIBLE, top.getVisibility());
        // Clicking the button brings the first row back into view.
        top.performClick();
        idle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void bannerAutoScrollStopsWhenTheTabIsLeftAndRestartsOnReturn() throws Exception {
        open();
        ViewPager banners = root.findViewById(R.id.home_viewpager);
        // After switching to another main tab, four seconds of real time followed by an idle leave
        // the shown banner unchanged.
        main.findViewById(R.id.main_ll_jsh).performClick();
        idle();
        int left = banners.getCurrentItem();
        // The wait is real time, not looper time, and the idle after it runs whatever has come
        // due.
        Thread.sleep(4000);
        idle();
        assertEquals(left, banners.getCurrentItem());
        // Back on the home tab, the same wait moves the banner on.
        main.findViewById(R.id.main_ll_home).performClick();
        idle();
        Thread.sleep(4000);
        idle();
        assertNotEquals(left, banners.getCurrentItem());
    }
}
