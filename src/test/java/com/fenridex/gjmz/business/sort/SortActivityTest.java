/*
 * Tests the category screen. It has a left list of top categories, where the chosen one is shown
 * in red, and a right grid whose child 0 is a header and whose other children are sub-categories.
 * Picking a sub-category opens the result screen limited to that sub-category. The last test
 * drives the lifecycle by hand, to show that categories arriving after the screen is destroyed are
 * never bound.
 */
package com.fenridex.gjmz.business.sort;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.search.result.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SortActivityTest extends AppTestCase {

    /** Started as SearchActivity starts it: no extras. */
    private SortActivity open() {
        SortActivity activity = Robolectric.buildActivity(SortActivity.class, new Intent(app, SortActivity.class)).setup().get();
        idle();
        return activity;
    }

    /** The grid's sub-category names, after its header row. */
    private static String grid(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        // Starts at 1 to skip the header at child 0. For example, children header, A, B give "A
        // B".
        for (int i = 1; i < list.getChildCount(); i++) {
            names.append(text(list.getChildAt(i), R.id.adapter_sort_sec_tv)).append(' ');
        }
        return names.toString().trim();
    }

    /** J122: the first category is chosen at first; tapping another shows its header and sub-categories. */
    @Test
    public void browseCategories() {
        SortActivity activity = open();
        RecyclerView first = activity.findViewById(R.id.sort_rcv_fir_sort);
        RecyclerView second = activity.findViewById(R.id.sort_rcv_sec_sort);
        // Four top categories are laid out.
        assertEquals(4, first.getChildCount());
        // The chosen category is marked only by its red text color; each row of the first list is
        // a TextView.
        assertEquals(activity.getResources().getColor(R.color.red), ((TextView) first.getChildAt(0)).getCurrentTextColor());
        assertEquals("女装", text(activity, R.id.header_sort_tv_title));
        assertEquals("当季新款 每日上新", text(activity, R.id.header_sort_tv_bg_title));
        assertEquals("连衣裙 T恤", grid(second));

        // Tapping the second category swaps the header and grid with no idle() needed, so this
        // data is already on hand.
        tapRow(first, 1);
        assertEquals(activity.getResources().getColor(R.color.red), ((TextView) first.getChildAt(1)).getCurrentTextColor());
        assertEquals("居家", text(activity, R.id.header_sort_tv_title));
        assertEquals("收纳 床品", grid(second));
    }

    /** J123, J119: a sub-category lists only its own goods, under its name. */
    @Test
    public void aSubCategoryListsOnlyItsGoods() {
        SortActivity activity = open();
        tapRow((RecyclerView) activity.findViewById(R.id.sort_rcv_fir_sort), 1);
        // Child 1 of the grid is the first sub-category, because child 0 is the header.
        tapRow((RecyclerView) activity.findViewById(R.id.sort_rcv_sec_sort), 1);
        Intent intent = nextStarted();
        // The intent names the top category with type 0, yet the result screen's title shows the
        // sub-category.
        assertEquals("居家", intent.getStringExtra("name"));
        assertEquals(0, intent.getIntExtra("type", -1));
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        idle();
        assertEquals("收纳", text(results, R.id.toolbar_tv_title));
        RecyclerView list = results.findViewById(R.id.search_result_rcv);
        assertEquals(2, list.getChildCount());
        assertEquals("桌面收纳盒三件套", text(list.getChildAt(0), R.id.adapter_home_goods_tv_title));
        assertEquals("抽屉式收纳箱", text(list.getChildAt(1), R.id.adapter_home_goods_tv_title));
    }

    /** Leaving before the categories arrive drops them (setup() would deliver them: resume() leaves them posted). */
    @Test
    public void leavingDropsLateCategories() {
        ActivityController<SortActivity> screen =
                Robolectric.buildActivity(SortActivity.class, new Intent(app, SortActivity.class)).create().start().resume();
        screen.pause().stop().destroy();
        // Drains the looper only after destroy, so the late delivery runs against a destroyed
        // screen.
        idle();
        // An empty adapter shows the late categories were dropped rather than bound.
        assertEquals(0, ((RecyclerView) screen.get().findViewById(R.id.sort_rcv_fir_sort)).getAdapter().getItemCount());
    }
}
