/*
 * Checks the rebate order screen for the bound and unbound seeded accounts. Statuses are picked
 * through the radio group, lists are read after scrolling to their end, and orders are added
 * through the OrderAddFragment found by its order_add tag. One test adds an order on the server
 * over plain HTTP, outside the app, to check that a pull on the refresh layout picks it up.
 */
package com.fenridex.gjmz.business.main.personal.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.personal.AccountPagesTestCase;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.OrderAddFragment;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

public class OrderActivityTest extends AccountPagesTestCase {

    private static RecyclerView orders(OrderActivity activity) {
        return activity.findViewById(R.id.order_rcv);
    }

    /**
     * Picks a status by button position and idles, so callers read the list after the change has
     * been handled.
     */
    private static void showStatus(OrderActivity activity, int index) {
        ((RadioGroup) activity.findViewById(R.id.order_rg_status)).getChildAt(index).performClick();
        idle();
    }

    /**
     * findFragmentByTag returns null if the click added no dialog under that tag.
     */
    private static OrderAddFragment openAddDialog(OrderActivity activity) {
        activity.findViewById(R.id.order_tv_add).performClick();
        idle();
        return (OrderAddFragment) activity.getFragmentManager().findFragmentByTag("order_add");
    }

    /**
     * One dialog instance is reused across submits, so each call overwrites the field before
     * confirming.
     */
    private static void submit(OrderAddFragment dialog, String number) {
        ((EditText) dialog.getView().findViewById(R.id.dialog_order_add_et_id)).setText(number);
        dialog.getView().findViewById(R.id.dialog_order_add_btn_confirm).performClick();
        idle();
    }

    @Test
    public void showsTheOrdersOfTheChosenStatusAndPullRefreshes() throws Exception {
        login(BOUND);
        OrderActivity activity = open(OrderActivity.class);
        showStatus(activity, 1);
        assertEquals(Arrays.asList("夏凉被空调被", "坚果大礼包"), column(orders(activity), R.id.adapter_order_tv_name));

        // The base URL from gjmz.server.url is joined directly to the path, so it must end with a
        // slash. The request sends the user's token as a header and must get 200 before the pull.
        HttpURLConnection otherDevice = (HttpURLConnection) new URL(System.getProperty("gjmz.server.url")
                + "user/userInfo/addOrdersNum.do?orderNo=998877665544").openConnection();
        otherDevice.setRequestProperty("token", UserManager.getInstance(app).loadUserInfo().getToken());
        assertEquals(200, otherDevice.getResponseCode());
        View pull = activity.findViewById(R.id.order_pfl);
        // Dragging from the top edge down to near the bottom is the pull. Afterwards the new order
        // must head the list, with all four rows still awaiting settlement.
        drag(pull, 5, pull.getHeight() - 5);
        idle();
        scrollToEnd(orders(activity));
        assertEquals(Arrays.asList("订单号 998877665544", "订单号 2024060612345678", "订单号 2024060312345678",
                "订单号 2024060212345678"), column(orders(activity), R.id.adapter_order_tv_no));
        assertEquals(Collections.nCopies(4, "待结算"), column(orders(activity), R.id.adapter_order_tv_status));
    }

    @Test
    public void scrollingLoadsTheNextPageUpToTheLast() {
        login(BOUND);
        RecyclerView list = orders(open(OrderActivity.class));
        // With no status picked, scrolling to the end must bring in every page, six orders in all.
        scrollToEnd(list);
        assertEquals(Arrays.asList("夏凉被空调被", "手撕牛肉干", "蓝牙无线耳机", "坚果大礼包", "桌面收纳盒三件套", "夏季碎花连衣裙"),
                column(list, R.id.adapter_order_tv_name));
    }

    @Test
    public void aStatusWithoutOrdersShowsTheEmptyView() {
        login(UNBOUND);
        OrderActivity activity = open(OrderActivity.class);
        // One row shows at first. Under the fourth status no rows remain and the empty text shows
        // instead.
        assertEquals(1, orders(activity).getChildCount());
        showStatus(activity, 3);
        assertEquals(0, orders(activity).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_tv_empty).getVisibility());
    }

    @Test
    public void showsTheRebatesStillToSettle() {
        login(BOUND);
        assertEquals("23.60", text(open(OrderActivity.class), R.id.order_tv_balance));
    }

    @Test
    public void anAddedOrderNumberIsListedAndADuplicateRefused() {
        login(BOUND);
        OrderActivity activity = open(OrderActivity.class);
        OrderAddFragment dialog = openAddDialog(activity);
        submit(dialog, "123456789012");
        assertEquals("订单已提交", latestToast());
        assertEquals("订单号 123456789012", text(orders(activity).getChildAt(0), R.id.adapter_order_tv_no));
        assertEquals("待结算", text(orders(activity).getChildAt(0), R.id.adapter_order_tv_status));

        // Resubmitting the number just listed must be refused.
        submit(dialog, "123456789012");
        assertEquals("订单号无效或已被添加", latestToast());
    }

    @Test
    public void theAddDialogSendsWhatIsTypedKeepsOpenAndCloses() {
        login(BOUND);
        OrderActivity activity = open(OrderActivity.class);
        OrderAddFragment dialog = openAddDialog(activity);
        // An empty number is sent anyway and refused, and the dialog stays open. After the next
        // refusal the input field is empty.
        submit(dialog, "");
        assertEquals("请求参数错误", latestToast());
        assertTrue(dialog.getDialog().isShowing());
        submit(dialog, "2024060112345678");
        assertEquals("订单号无效或已被添加", latestToast());
        assertEquals("", text(dialog.getView(), R.id.dialog_order_add_et_id));

        // The cancel icon removes the dialog fragment, which isAdded then reports.
        dialog.getView().findViewById(R.id.dialog_order_add_iv_cancel).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }
}
