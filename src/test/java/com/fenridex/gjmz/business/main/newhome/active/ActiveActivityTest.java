/*
 * Starts ActiveActivity with the extras the home tab's shortcuts send and checks its goods list
 * against the test backend. The tests cover paging, the price limit of the type-0 list, the login
 * and Taobao steps before a goods or coupon page opens, an empty reply, and replies that arrive
 * after the screen is gone. open() stores the page, its list and the adapter in fields for the
 * current test.
 */
package com.fenridex.gjmz.business.main.newhome.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.main.newhome.GoodsAdapter;
import com.fenridex.gjmz.business.main.newhome.ScreenTestCase;
import com.fenridex.gjmz.business.webview.WebCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Stock;

public class ActiveActivityTest extends ScreenTestCase {

    private ActiveActivity page;
    private RecyclerView list;
    private GoodsAdapter goods;

    /** As the home tab's shortcuts start it. */
    private void open(String title, int type) {
        // type selects the list (0, 1 or 2, as the home shortcuts send it), and needKeyWords is
        // passed as 0.
        Intent intent = new Intent(app, ActiveActivity.class)
                .putExtra("title", title).putExtra("needKeyWords", 0).putExtra("type", type);
        page = Robolectric.buildActivity(ActiveActivity.class, intent).setup().get();
        // Lets the first goods request answer before the list is read.
        idle();
        list = page.findViewById(R.id.search_result_rcv);
        goods = (GoodsAdapter) list.getAdapter();
    }

    @Test
    public void nineNineListsOnlyGoodsAtNinePointNineOrLess() {
        open("超值9块9", 0);
        assertEquals("超值9块9", text(page, R.id.toolbar_tv_title));
        assertEquals(3, goods.getData().size());
        // Every item's getDisPrice() is at most 9.9.
        for (Goods g : goods.getData()) {
            assertTrue(g.getDisPrice() <= 9.9);
        }
        // This list has no header, so row 0 is the first item.
        assertEquals("宽松印花T恤", text(row(list, 0), R.id.adapter_home_goods_tv_title));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheEnd() {
        open("20元封顶", 2);
        // The first page holds 4 items and the next adds one. A further scroll leaves the count at
        // 5.
        assertEquals(4, goods.getData().size());
        scrollToEnd(list);
        assertEquals(5, goods.getData().size());
        scrollToEnd(list);
        assertEquals(5, goods.getData().size());
    }

    @Test
    public void goodsTapNeedsALoginThenOpensTheGoods() {
        open("每日上新", 1);
        // With no login yet, the tap opens the login screen; after loginAs, the same row opens the
        // goods page.
        tapRow(list, rowIndex(list, 0));
        started(LoginTransitionActivity.class);
        loginAs("13800000001", "12345678");
        tapRow(list, rowIndex(list, 0));
        Intent intent = started(WebCommonActivity.class);
        assertEquals("http://www.shop.example/mall/goods.html?itemId=5610112&vg=1", intent.getStringExtra("url"));
        assertEquals("夏凉被空调被", intent.getStringExtra("goods_name"));
    }

    @Test
    public void couponLabelSignsIntoTaobaoThenOpensTheCoupon() throws Exception {
        loginAs("13800000001", "12345678");
        // The user is logged in but marked signed out of Taobao before the screen opens, so the
        // coupon tap signs into Taobao first. The toast text is compared exactly, trailing space
        // included.
        signInTaobao(false);
        open("每日上新", 1);
        tapRowChild(list, rowIndex(list, 0), R.id.adapter_home_goods_tv_lingquan_count);
        assertEquals("登录成功 ", latestToast());
        assertEquals("http://www.shop.example/mall/coupon.html?itemId=5610112", started(WebCommonActivity.class).getStringExtra("url"));
    }

    @Test
    public void leavingTheScreenDropsTheReplyNotYetShown() {
        // Only the type extra is given. Resuming without idling leaves the first reply pending, so
        // after destroy and idle the adapter is still empty.
        ActivityController<ActiveActivity> screen = Robolectric.buildActivity(ActiveActivity.class,
                new Intent(app, ActiveActivity.class).putExtra("type", 2)).create().start().resume();
        goods = (GoodsAdapter) ((RecyclerView) screen.get().findViewById(R.id.search_result_rcv)).getAdapter();
        screen.pause().stop().destroy();
        idle();
        assertEquals(0, goods.getData().size());
    }

    @Test
    public void anEmptyFirstPageSaysNothingWasFound() {
        // An empty first reply shows this screen's own toast text, which differs from the home
        // tab's.
        Stock.noGoods();
        open("超值9块9", 0);
        assertEquals("搜索不到商品", latestToast());
        assertEquals(0, goods.getData().size());
    }
}
