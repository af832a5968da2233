/*
 * Tests the result list on its own, started with the extras the search screen sends for typed
 * words. It covers paging, an empty result, a connection error, and row taps both logged out and
 * logged in. The search helper builds the activity, idles until the first page arrives, and
 * returns the list so each test can scroll it or tap it.
 */
package com.fenridex.gjmz.business.search.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchResultActivityTest extends AppTestCase {

    /** Started as SearchActivity starts it for typed words. */
    private RecyclerView search(String words) {
        // type 1 and needKeyWords 1 match the typed-word search. SortActivityTest shows the
        // category path sending type 0 instead.
        Intent intent = new Intent(app, SearchResultActivity.class)
                .putExtra("word", words).putExtra("type", 1).putExtra("needKeyWords", 1);
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        idle();
        return activity.findViewById(R.id.search_result_rcv);
    }

    /** Scrolling down pages on until a page comes back empty: the last page adds nothing and says nothing. */
    @Test
    public void scrollingLoadsTheNextPagesUntilTheLast() {
        RecyclerView list = search("T恤 收纳 零食");
        // The first page holds four goods for this query. Scrolling to index 3, the last one,
        // requests the next page, which adds one more.
        assertEquals(4, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(3);
        idle();
        assertEquals(5, list.getAdapter().getItemCount());
        // Scrolling to the new last item, index 4, asks for a page that comes back empty. The
        // count stays at 5 and no "no goods" toast appears.
        list.smoothScrollToPosition(4);
        idle();
        assertEquals(5, list.getAdapter().getItemCount());
        assertNotEquals("搜索不到商品", latestToast());
    }

    @Test
    public void noMatchSaysSo() {
        RecyclerView list = search("火星车");
        assertEquals("搜索不到商品", latestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aConnectionErrorIsShown() {
        // Stopping the backend first makes the very first page request fail.
        backend.Server.stop();
        search("T恤");
        assertEquals(app.getString(R.string.http_connection_error), latestToast());
    }

    /** J121: logged out, a goods row opens the login page; logged in, the goods page with the member grade. */
    @Test
    public void openGoodsOrCoupon() {
        RecyclerView list = search("T恤");
        tapRow(list, 0);
        // Logged out, tapping a goods row opens the login screen instead of the goods page.
        assertEquals("com.fenridex.gjmz.business.login.LoginTransitionActivity", nextStarted().getComponent().getClassName());

        // The same list is tapped again after login, so the login state is read at tap time, not
        // when the list was built.
        loginAs("13800000001", "12345678");
        tapRow(list, 0);
        Intent goods = nextStarted();
        assertEquals("http://www.shop.example/mall/goods.html?itemId=5610102&vg=1", goods.getStringExtra("url"));
        assertEquals("纯棉短袖T恤女", goods.getStringExtra("goods_name"));
        assertTrue(goods.getBooleanExtra("share", false));

        // A tap on the coupon count inside row 0 opens the coupon address instead of the goods
        // page.
        tapRowChild(list, 0, R.id.adapter_home_goods_tv_lingquan_count);
        assertEquals("http://www.shop.example/mall/coupon.html?itemId=5610102", nextStarted().getStringExtra("url"));
    }
}
