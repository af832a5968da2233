/*
 * Checks the welfare page against the test backend's fixed data: three category tabs and pages, a
 * two-page banner, and per-category lists that page in on scroll. open builds the activity, runs
 * pending work, and keeps the page and the category pager for the helpers. The tabs, list and
 * items helpers always read from the page the pager currently shows, so switching tabs changes
 * what they return.
 */
package com.fenridex.gjmz.business.main.fuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.fuli.list.FuliAdapter;
import com.fenridex.gjmz.business.main.newhome.ScreenTestCase;
import com.fenridex.gjmz.business.webview.WebCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The welfare (福利) page with one FuliListFragment per category. */
public class FuliActivityTest extends ScreenTestCase {

    /**
     * Both fields are set only by open, which every test calls first.
     */
    private FuliActivity page;
    private ViewPager pager;

    private void open() {
        page = Robolectric.buildActivity(FuliActivity.class).setup().get();
        idle();
        pager = page.findViewById(R.id.fuli_viewpager);
    }

    /**
     * The tab views sit inside the first child of the tab bar, not directly in it.
     */
    private ViewGroup tabs() {
        return (ViewGroup) ((ViewGroup) page.findViewById(R.id.fuli_itl)).getChildAt(0);
    }

    /**
     * Every category page has its own list, so this picks the one in the page now showing.
     */
    private RecyclerView list() {
        return shownPage(pager).findViewById(R.id.home_other_rcv);
    }

    private int items() {
        return ((FuliAdapter) list().getAdapter()).getData().size();
    }

    @Test
    public void welfarePageShowsTheCategoriesAndTheBanner() {
        open();
        assertEquals(3, tabs().getChildCount());
        assertEquals("话费", ((TextView) tabs().getChildAt(0)).getText().toString());
        // One pager page per tab, three of each.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, ((ViewPager) page.findViewById(R.id.fuli_header_viewpager)).getAdapter().getCount());
    }

    @Test
    public void pullRebuildsTheCategories() {
        open();
        // Dragging down from y 50 to 900 pulls to refresh; the counts must match afterwards, so
        // rebuilt categories replace the old ones rather than adding to them.
        drag(page.findViewById(R.id.fuli_pfl), 50, 900);
        assertEquals(3, tabs().getChildCount());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void bannerTapOpensItsPageUnlessItHasNone() {
        open();
        ViewPager banner = page.findViewById(R.id.fuli_header_viewpager);
        tap(shownPage(banner));
        assertEquals("http://www.shop.example/mall/fulidetail.html?id=301", started(WebCommonActivity.class).getStringExtra("url"));
        // The second banner page has no link, so tapping it must start nothing.
        swipeLeft(banner);
        tap(shownPage(banner));
        assertNull(nextStarted());
    }

    @Test
    public void tabTapShowsThatCategory() {
        open();
        tabs().getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The second category holds two items.
        assertEquals(2, items());
        assertEquals("奶茶第二杯半价", text(row(list(), 0), R.id.adapter_fuli_tv_title));
    }

    @Test
    public void categoryListShowsItsFirstPage() {
        open();
        // The first category's first page holds four items; scrolling to the end appends one more,
        // for five.
        assertEquals(4, items());
        View first = row(list(), 0);
        assertEquals("话费充值满100减5", text(first, R.id.adapter_fuli_tv_title));
        assertEquals("中国移动", text(first, R.id.adapter_fuli_tv_source));
    }

    @Test
    public void scrollingLoadsTheNextPage() {
        open();
        scrollToEnd(list());
        assertEquals(5, items());
    }

    @Test
    public void itemTapOpensTheWelfareDetail() {
        open();
        tapRow(list(), rowIndex(list(), 0));
        assertEquals("http://www.shop.example/mall/fulidetail.html?id=301", started(WebCommonActivity.class).getStringExtra("url"));
    }
}
