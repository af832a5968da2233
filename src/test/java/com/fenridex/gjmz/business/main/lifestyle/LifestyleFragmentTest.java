/*
 * Tests the lifestyle tab inside MainActivity, reached by tapping its bottom tab with openTab.
 * open keeps the fragment, its root view and its article list for the helpers. The chosen and
 * recommend switches, the paging on scroll, pull-to-refresh, error toasts, article taps and the
 * message dot are each checked against the test backend's fixed articles. One test builds
 * MainActivity through a controller so it can destroy it before queued replies arrive.
 */
package com.fenridex.gjmz.business.main.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.business.message.MessageActivity;
import com.fenridex.gjmz.business.webview.WebCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LifestyleFragmentTest extends AppTestCase {
    /**
     * These three fields are set only by open; the leaving-the-app test sets only list.
     */
    private LifestyleFragment fragment;
    private View root;
    private RecyclerView list;

    private void open() {
        fragment = openTab(R.id.main_ll_jsh, LifestyleFragment.class);
        root = fragment.getView();
        list = root.findViewById(R.id.shj_rcv);
    }

    /**
     * Four drags from near the bottom to the top reach the end of the list and trigger the next
     * page.
     */
    private void scrollToEnd() {
        for (int i = 0; i < 4; i++) {
            drag(list, list.getHeight() - 10, 10);
        }
    }

    /**
     * The first child of the list is the top row only while the list is scrolled to the start.
     */
    private String firstTitle() {
        return text(list.getChildAt(0), R.id.adadpter_shj_tv_title);
    }

    @Test
    public void showsTheChosenArticles() {
        open();
        assertEquals("夏天的衣橱这样收纳", firstTitle());
        assertEquals("10", text(list.getChildAt(0), R.id.adadpter_shj_tv_like_count));
        // The chosen tab's first page holds four articles.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void switchingTabsShowsTheOtherTabsArticles() {
        open();
        root.findViewById(R.id.shj_rl_recommend).performClick();
        idle();
        assertEquals("本周推荐：耳机选购", firstTitle());
        assertEquals(View.VISIBLE, root.findViewById(R.id.shj_iv_recommend).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.shj_iv_chosen).getVisibility());
        root.findViewById(R.id.shj_rl_chosen).performClick();
        idle();
        assertEquals("夏天的衣橱这样收纳", firstTitle());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        open();
        scrollToEnd();
        // One more page adds two rows: 4 + 2 = 6.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("周末露营清单", text(list.getChildAt(5), R.id.adadpter_shj_tv_title));
    }

    @Test
    public void pullingDownReloadsTheFirstPage() {
        open();
        scrollToEnd();
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            drag(list, 10, list.getHeight() - 10);
        }
        drag(root.findViewById(R.id.shj_pfl), 10, 600);
        // The refresh replaces the six rows with the first page's four rather than appending.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void errorsAreToastedOnlyAfterTheTabWasLeftAndShownAgain() {
        open();
        // With the server stopped, every request from here on fails.
        backend.Server.stop();
        root.findViewById(R.id.shj_rl_recommend).performClick();
        idle();
        // The first failure, while the tab is still on its first showing, must show no toast.
        assertNull(latestToast());
        fragment.getActivity().findViewById(R.id.main_ll_home).performClick();
        idle();
        fragment.getActivity().findViewById(R.id.main_ll_jsh).performClick();
        idle();
        root.findViewById(R.id.shj_rl_chosen).performClick();
        idle();
        // After the tab was left and shown again, the same kind of failure is toasted.
        assertEquals(app.getString(R.string.http_connection_error), latestToast());
    }

    @Test
    public void leavingTheAppDropsTheReplyNotYetShown() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.main_ll_jsh).performClick();
        // The tab tap only queues the fragment transaction; running it now attaches the fragment
        // so its list exists before the activity is destroyed.
        main.get().getFragmentManager().executePendingTransactions();
        list = main.get().findViewById(R.id.shj_rcv);
        // Destroying before idle() leaves the first page's reply still queued.
        main.pause().stop().destroy();
        idle();
        // An empty adapter shows the reply was dropped rather than shown.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAnArticleOpensItsPage() {
        open();
        tapRow(list, 0);
        Intent page = nextStarted();
        assertEquals(WebCommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.shop.example/mall/article2.html?id=201", page.getStringExtra("url"));
        // The first article opens with only a URL; the second carries its title, id and like count
        // as well.
        assertNull(page.getStringExtra("shj_title"));
        tapRow(list, 1);
        page = nextStarted();
        assertEquals("http://www.shop.example/mall/article1.html?id=202", page.getStringExtra("url"));
        assertEquals("十分钟快手早餐", page.getStringExtra("shj_title"));
        assertEquals("202", page.getStringExtra("shj_id"));
        assertEquals(13, page.getIntExtra("shj_zan", 0));
    }

    @Test
    public void theMessagesEntryOpensMessagesAndItsDotFollowsTheUnreadBadge() {
        open();
        View dot = root.findViewById(R.id.shj_iv_message_red_point);
        // Before any login there is no unread count, so the dot stays hidden.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        loginAs("13800000001", "12345678");
        app.sendBroadcast(new Intent("gjbs_message"));
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        root.findViewById(R.id.shj_cl_message).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
