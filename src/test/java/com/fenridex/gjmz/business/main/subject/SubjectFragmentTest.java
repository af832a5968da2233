/*
 * Tests of the topic tab inside the main screen. open switches to the tab and stores its root and
 * topic list in fields shared by the helpers and tests. picks drags the list up five times to
 * reach the footer holding the picks list. The tests check row content and member rebates,
 * pull-to-refresh errors, and that replies are dropped after the app is destroyed. They also check
 * which pages taps open, the login and Taobao authorisation that picks need, and the message red
 * point.
 */
package com.fenridex.gjmz.business.main.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.message.MessageActivity;
import com.fenridex.gjmz.business.webview.WebCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class SubjectFragmentTest extends AppTestCase {
    /**
     * Set by open, or directly by a test; null until one of those runs.
     */
    private View root;
    private RecyclerView list;

    private void open() {
        root = openTab(R.id.main_ll_subject, SubjectFragment.class).getView();
        list = root.findViewById(R.id.subject_rcv);
    }

    /** The picks list under the topic rows, reached by scrolling to the end. */
    private RecyclerView picks() {
        // Each drag runs from 10 px above the list's bottom to near its top. Five drags are
        // expected to be enough to bring the footer into view.
        for (int i = 0; i < 5; i++) {
            drag(list, list.getHeight() - 10, 10);
        }
        // The footer list is looked up from the root, so it is found only once the footer row has
        // been laid out.
        return root.findViewById(R.id.footer_subject_rcv);
    }

    @Test
    public void showsTopicRowsAndPicks() {
        open();
        // Two adapter items are not topic rows (row 0 is one of them, since the first topic sits
        // at index 1), leaving two topic rows.
        assertEquals(2, list.getAdapter().getItemCount() - 2);
        RecyclerView goods = list.getChildAt(1).findViewById(R.id.adapter_subject_rcv_list);
        assertEquals("冰丝凉席三件套", text(goods.getChildAt(0), R.id.adapter_subject_tv_name));
        // A non-member sees 6.5% here, while the member test below sees ten times that, 65%.
        assertEquals("6.5%\n返现", text(goods.getChildAt(0), R.id.adapter_subject_iv_back_money));
        // INVISIBLE rather than GONE keeps the divider's space in the layout while hiding it on
        // this row.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.adapter_subject_iv_dividing).getVisibility());
        TextView old = goods.getChildAt(0).findViewById(R.id.adapter_subject_tv_old_money);
        // The old price must be drawn struck through, with anti-aliasing still on.
        assertTrue(old.getPaint().isStrikeThruText() && old.getPaint().isAntiAlias());
        RecyclerView picks = picks();
        assertEquals(4, picks.getChildCount());
        assertEquals("加厚浴室防滑垫", text(picks.getChildAt(0), R.id.adapter_jingxuan_tv_title));
    }

    @Test
    public void pullingDownRepeatsTheRequestsAndTellsTheirErrors() {
        open();
        // With the fixture server stopped, the requests repeated by the pull-down fail and the
        // connection-error string must be toasted.
        backend.Server.stop();
        // Dragging from 10 px to 600 px pulls the layout down from near its top.
        drag(root.findViewById(R.id.subject_pfl), 10, 600);
        assertEquals(app.getString(R.string.http_connection_error), latestToast());
    }

    @Test
    public void leavingTheAppDropsTheRepliesNotYetShown() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.main_ll_subject).performClick();
        main.get().getFragmentManager().executePendingTransactions();
        list = main.get().findViewById(R.id.subject_rcv);
        // The list reference is taken before destroy so the adapter can be read afterwards. A
        // count of 2 means only the non-topic rows exist and no reply was shown.
        main.pause().stop().destroy();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingATopicBannerOpensItsPage() {
        open();
        list.getChildAt(1).findViewById(R.id.adapter_subject_iv_banner).performClick();
        Intent page = nextStarted();
        assertEquals(WebCommonActivity.class.getName(), page.getComponent().getClassName());
        // The banner opens the web page with the row's id in its url.
        assertEquals("http://www.shop.example/mall/act.html?actId=row1", page.getStringExtra("url"));
    }

    @Test
    public void tappingATopicGoodsOpensItsPageAndMembersSeeTenfoldRebates() {
        loginAs("13800000001", "12345678");
        open();
        RecyclerView goods = list.getChildAt(1).findViewById(R.id.adapter_subject_rcv_list);
        assertEquals("65%\n返现", text(goods.getChildAt(0), R.id.adapter_subject_iv_back_money));
        tapRow(goods, 1);
        assertEquals("http://www.shop.example/mall/goods.html?itemId=5630002", nextStarted().getStringExtra("url"));
    }

    @Test
    public void tappingAPickNeedsALoginThenOpensItsSharablePage() {
        open();
        // Without a login, tapping a pick opens the login transition first.
        tapRow(picks(), 0);
        assertEquals(LoginTransitionActivity.class.getName(), nextStarted().getComponent().getClassName());
        loginAs("13800000001", "12345678");
        RecyclerView picks = picks();
        // serverLog gathers the server's log lines written during the tap. The tap must record a
        // view of the item with thirdId 2 and get a 200 reply.
        assertTrue(serverLog(() -> tapRow(picks, 1)).contains("viewRecord.do thirdId=2 -> 200"));
        Intent page = nextStarted();
        assertEquals("http://www.shop.example/mall/goods.html?itemId=5620002", page.getStringExtra("url"));
        // A pick opened by a tap carries the share flag and the goods name as extras.
        assertTrue(page.getBooleanExtra("share", false));
        assertEquals("懒人沙发", page.getStringExtra("goods_name"));
    }

    @Test
    public void aPicksCouponNeedsTheTaobaoAuthorisationOnce() throws Exception {
        // Reflection sets AlibcLogin's private login field to false, so the Taobao authorisation
        // has to run.
        Field login = AlibcLogin.class.getDeclaredField("login");
        login.setAccessible(true);
        login.set(AlibcLogin.getInstance(), false);
        open();
        tapRowChild(picks(), 0, R.id.adapter_jingxuan_tv_lingquan_count);
        assertEquals(LoginTransitionActivity.class.getName(), nextStarted().getComponent().getClassName());
        loginAs("13800000001", "12345678");
        // The first coupon tap after login runs the authorisation, toasts its success, and then
        // opens the goods page without the share flag.
        tapRowChild(picks(), 2, R.id.adapter_jingxuan_tv_lingquan_count);
        assertEquals("淘宝授权成功", latestToast());
        Intent page = nextStarted();
        assertEquals("http://www.shop.example/mall/goods.html?itemId=5620003", page.getStringExtra("url"));
        assertEquals(false, page.getBooleanExtra("share", false));
        // The next coupon tap opens its page directly, so the authorisation is kept after it
        // succeeds once.
        tapRowChild(picks(), 3, R.id.adapter_jingxuan_tv_lingquan_count);
        assertEquals("http://www.shop.example/mall/goods.html?itemId=5620004", nextStarted().getStringExtra("url"));
    }

    @Test
    public void theMessagesEntryOpensMessages() {
        open();
        // The red point starts hidden because no user is logged in and no message broadcast has
        // come.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.subject_iv_message_red_point).getVisibility());
        loginAs("13800000001", "12345678");
        // The "gjbs_message" broadcast reaches the fragment while it is attached and, with a user
        // logged in, shows the red point.
        app.sendBroadcast(new Intent("gjbs_message"));
        idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.subject_iv_message_red_point).getVisibility());
        root.findViewById(R.id.subject_cl_message).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
