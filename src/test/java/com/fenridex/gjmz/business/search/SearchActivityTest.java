/*
 * Tests the search screen. Typed keywords open the result screen, a hot word searches for itself,
 * blank input is refused with a toast and starts nothing, and the category button leads to the
 * sort screen and back again. Each started intent is taken from nextStarted. Where the target
 * matters, that intent is fed to a second Robolectric activity, so the handoff between the two
 * screens is checked end to end.
 */
package com.fenridex.gjmz.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.search.result.SearchResultActivity;
import com.fenridex.gjmz.business.sort.SortActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityTest extends AppTestCase {

    /** Started as HomeFragment and SortActivity start it: no extras. */
    private SearchActivity open() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        idle();
        return activity;
    }

    /**
     * Sets the text and presses the search button directly, without going through a keyboard
     * action. There is no idle() afterwards, so the started intent can be read at once.
     */
    private void search(SearchActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.search_et_keyword)).setText(words);
        activity.findViewById(R.id.search_tv_search).performClick();
    }

    /** J143, J120: a keyword that matches two goods lists both, under the search title. */
    @Test
    public void typedKeywordsListTheMatchingGoods() {
        search(open(), "T恤");
        Intent intent = nextStarted();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the result screen from the search screen's own intent, so the list shown depends
        // on the extras that screen put in.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        idle();
        assertEquals("搜索结果", text(results, R.id.toolbar_tv_title));
        RecyclerView list = results.findViewById(R.id.search_result_rcv);
        // Exactly two matching goods are laid out, in the order checked below.
        assertEquals(2, list.getChildCount());
        assertEquals("纯棉短袖T恤女", text(list.getChildAt(0), R.id.adapter_home_goods_tv_title));
        assertEquals("宽松印花T恤", text(list.getChildAt(1), R.id.adapter_home_goods_tv_title));
    }

    /** J144: the most searched word comes first and searches in keyword mode. */
    @Test
    public void aHotWordSearchesForItself() {
        SearchActivity activity = open();
        RecyclerView hot = activity.findViewById(R.id.search_rcv_hot);
        assertEquals("连衣裙", text(hot.getChildAt(0), R.id.adapter_search_hot_tv));
        tapRow(hot, 0);
        Intent intent = nextStarted();
        assertEquals("连衣裙", intent.getStringExtra("word"));
        // Only checks that type is non-zero, which separates it from the type 0 that sub-category
        // lists send (see SortActivityTest).
        assertTrue(intent.getIntExtra("type", 0) != 0);
    }

    @Test
    public void aBlankKeywordIsRefused() {
        // A string of spaces counts as blank, so the keyword is evidently trimmed before the
        // check.
        search(open(), "  ");
        assertEquals("请输入搜索关键词", latestToast());
        // A null result means no activity was started at all.
        assertNull(nextStarted());
    }

    /** J145 and J124: categories open from here, and the search box there comes back here. */
    @Test
    public void categoriesOpenFromSearch() {
        open().findViewById(R.id.search_tv_sort).performClick();
        Intent intent = nextStarted();
        assertEquals(SortActivity.class.getName(), intent.getComponent().getClassName());
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, intent).setup().get();
        // The sort screen's search box starts the search screen again, even though it was itself
        // opened from there.
        sort.findViewById(R.id.sort_ll_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The sort screen's back icon only finishes that screen.
        sort.findViewById(R.id.sort_iv_back).performClick();
        assertTrue(sort.isFinishing());
    }
}
