/*
 * Checks the selection screen against the test backend. The tab strip and pager are built from the
 * categories reply, and each pager page holds a fragment whose list loads, pages and refreshes on
 * its own. The helpers look up the page the pager shows now, its list and its item count, so every
 * check applies to the category on screen. Tests cover loading, paging, pull to refresh, errors,
 * the login and Taobao steps before a goods page opens, and dropping replies that arrive after the
 * screen is destroyed, for both the categories and a tab's list.
 */
package com.fenridex.gjmz.business.main.newhome.jingxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.main.newhome.ScreenTestCase;
import com.fenridex.gjmz.business.webview.WebCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The selection (精选) page with one JingxuanContentFragment per category. */
public class JingxuanActivityTest extends ScreenTestCase {

    private JingxuanActivity page;
    private ViewPager pager;

    private void open() {
        page = Robolectric.buildActivity(JingxuanActivity.class).setup().get();
        idle();
        pager = page.findViewById(R.id.jingxuan_viewpager);
    }

    /**
     * Looks the page up on every call, so the helpers below follow tab changes.
     */
    private View shown() {
        return shownPage(pager);
    }

    private RecyclerView list() {
        return shown().findViewById(R.id.jingxuan_rcv);
    }

    private int items() {
        // Counts the adapter's data rather than the rows laid out.
        return ((JingxuanAdapter) list().getAdapter()).getData().size();
    }

    @Test
    public void oneTabPerCategory() {
        open();
        ViewGroup tabs = page.findViewById(R.id.jingxuan_tablayout);
        // The backend's categories give five tab views, and the test checks the labels of the
        // first and last.
        assertEquals(5, tabs.getChildCount());
        assertEquals("居家", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("杂货", ((TextView) tabs.getChildAt(4)).getText().toString());
    }

    @Test
    public void tabTapShowsThatCategory() {
        open();
        ((ViewGroup) page.findViewById(R.id.jingxuan_tablayout)).getChildAt(1).performClick();
        // The tab click moves the pager to page 1, whose list holds that category's two items.
        // Position 0 of that list is a header, so the first item is row 1.
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, items());
        assertEquals("不锈钢厨房置物架", text(row(list(), 1), R.id.adapter_jingxuan_tv_title));
    }

    @Test
    public void categoryListShowsItsFirstPage() {
        open();
        // The first category is shown first, and its first page holds four items.
        assertEquals(4, items());
        View first = row(list(), 1);
        assertEquals("加厚浴室防滑垫", text(first, R.id.adapter_jingxuan_tv_title));
        assertEquals("热卖(捕手小编)", text(first, R.id.adapter_jingxuan_tv_recommend_by));
        assertEquals("已抢120件", text(first, R.id.adapter_jingxuan_tv_yiqiang_num));
        TextView old = first.findViewById(R.id.adapter_jingxuan_tv_old_price);
        // The old price is struck through and anti-aliased, as on the home tab.
        assertTrue(old.getPaint().isStrikeThruText() && old.getPaint().isAntiAlias());
    }

    @Test
    public void theShownTabToastsItsErrors() {
        open();
        // The server stops only after the first loads have succeeded, so the toast comes from the
        // pull on the shown tab.
        backend.Server.stop();
        drag(shown().findViewById(R.id.jingxuan_pfl), 50, 900);
        assertEquals(app.getString(R.string.http_connection_error), latestToast());
    }

    /** Leaving the screen drops the replies that have not arrived yet: the categories', then a tab's. */
    @Test
    public void leavingTheScreenDropsItsPendingReplies() {
        // Destroyed before any idle, so the categories reply arrives after the screen is gone and
        // no tab views are made.
        ActivityController<JingxuanActivity> screen = Robolectric.buildActivity(JingxuanActivity.class).create().start().resume();
        screen.pause().stop().destroy();
        idle();
        assertEquals(0, ((ViewGroup) screen.get().findViewById(R.id.jingxuan_tablayout)).getChildCount());
        // A second screen is set up and idled so its tabs exist. Tab 3 is then clicked and the
        // screen destroyed before that tab's list reply is handled.
        screen = Robolectric.buildActivity(JingxuanActivity.class).setup();
        idle();
        pager = screen.get().findViewById(R.id.jingxuan_viewpager);
        ((ViewGroup) screen.get().findViewById(R.id.jingxuan_tablayout)).getChildAt(3).performClick();
        // Takes tab 3's fragment from the pager adapter so its list can still be read after the
        // destroy.
        View tab = ((JingxuanActivity.ClassifyPagerAdapter) pager.getAdapter()).getItem(3).getView();
        screen.pause().stop().destroy();
        idle();
        assertEquals(0, ((JingxuanAdapter) ((RecyclerView) tab.findViewById(R.id.jingxuan_rcv)).getAdapter()).getData().size());
    }

    @Test
    public void scrollingLoadsTheNextPageAndAPullStartsAgain() {
        open();
        // Scrolling adds a page of one item, from 4 to 5. Back at the top, a pull reloads the
        // first page of four.
        scrollToEnd(list());
        assertEquals(5, items());
        list().smoothScrollToPosition(0);
        idle();
        drag(shown().findViewById(R.id.jingxuan_pfl), 50, 900);
        assertEquals(4, items());
    }

    @Test
    public void itemTapNeedsALoginThenOpensTheGoods() {
        open();
        // Row 1 is the first item. While logged out it opens the login screen; after login it
        // opens the goods page with share set.
        tapRow(list(), rowIndex(list(), 1));
        started(LoginTransitionActivity.class);
        loginAs("13800000001", "12345678");
        tapRow(list(), rowIndex(list(), 1));
        Intent intent = started(WebCommonActivity.class);
        assertEquals("http://www.shop.example/mall/goods.html?itemId=5620001", intent.getStringExtra("url"));
        assertTrue(intent.getBooleanExtra("share", false));
        assertEquals("加厚浴室防滑垫", intent.getStringExtra("goods_name"));
    }

    @Test
    public void couponLabelSignsIntoTaobaoThenOpensTheGoods() throws Exception {
        loginAs("13800000001", "12345678");
        // Taobao is marked signed out before opening, so the coupon tap signs in first. Unlike the
        // item tap, it opens the goods page without a share extra.
        signInTaobao(false);
        open();
        tapRowChild(list(), rowIndex(list(), 2), R.id.adapter_jingxuan_tv_lingquan_count);
        assertEquals("淘宝授权成功", latestToast());
        Intent intent = started(WebCommonActivity.class);
        assertEquals("http://www.shop.example/mall/goods.html?itemId=5620002", intent.getStringExtra("url"));
        assertFalse(intent.hasExtra("share"));
    }

    /**
     * A 320x240 dp screen fits few rows, so the list scrolls far enough down for the back-to-top
     * button to appear. Two scrolls to the end are needed to reach that point.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void backToTopShowsFarDownAndScrollsUp() {
        open();
        View top = shown().findViewById(R.id.jingxuan_iv_top);
        assertEquals(View.GONE, top.getVisibility());
        scrollToEnd(list());
        scrollToEnd(list());
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        idle();
        assertEquals(0, ((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition());
    }
}
