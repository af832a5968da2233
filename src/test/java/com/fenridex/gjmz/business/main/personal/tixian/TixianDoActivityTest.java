/*
 * Tests of the amount page, reached from the withdrawal screen by a bound user whose balance is
 * 36.00. withdrawFrom clicks the withdrawal screen's button and starts the page from that intent,
 * so the "money" extra arrives as in the app. submit types an amount, clicks submit and drains the
 * looper. One test follows a 10.50 withdrawal through to the new balance and the newest record on
 * both the withdrawal screen and the wallet. The other test walks through the validation messages
 * in order.
 */
package com.fenridex.gjmz.business.main.personal.tixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.personal.AccountPagesTestCase;
import com.fenridex.gjmz.business.main.personal.tixian.tixian.TixianDoActivity;
import com.fenridex.gjmz.business.main.personal.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class TixianDoActivityTest extends AccountPagesTestCase {

    private TixianDoActivity withdrawFrom(ActivityController<TixianActivity> tixian) {
        tixian.get().findViewById(R.id.tixian_ll_bind_alipay).performClick();
        return start(TixianDoActivity.class, nextStarted()).get();
    }

    private static void submit(TixianDoActivity page, String amount) {
        ((EditText) page.findViewById(R.id.tixian_do_et_amount)).setText(amount);
        page.findViewById(R.id.tixian_do_tv_submit).performClick();
        idle();
    }

    @Test
    public void withdrawingLowersTheBalanceOnTheWithdrawalPageAndInTheWallet() {
        login(BOUND);
        ActivityController<TixianActivity> tixian = start(TixianActivity.class);
        TixianDoActivity page = withdrawFrom(tixian);
        // The account line joins a payment label, the holder's name and the account.
        assertEquals("支付宝：张三 zhangsan@example.com", text(page, R.id.tixian_do_tv_account));
        submit(page, "10.5");
        assertEquals("提现申请已提交", latestToast());
        assertTrue(page.isFinishing());

        tixian.pause().resume();
        idle();
        // 36.00 minus 10.50 gives 25.50. That figure also appears as the remaining balance on the
        // new first record.
        assertEquals("25.50", text(tixian.get(), R.id.tixian_tv_amount));
        RecyclerView records = tixian.get().findViewById(R.id.tixian_rcv);
        assertEquals("-10.50", text(records.getChildAt(0), R.id.adapter_tixian_recode_tv_money));
        assertEquals("25.50", text(records.getChildAt(0), R.id.adapter_tixian_recode_tv_remain_money));

        // A freshly opened wallet also shows 25.50 and the -10.50 row, so the lowered balance is
        // not held only by the withdrawal screen.
        WalletActivity wallet = open(WalletActivity.class);
        assertEquals("25.50", text(wallet, R.id.wallet_tv_remain));
        RecyclerView details = wallet.findViewById(R.id.wallet_rcv);
        assertEquals("-10.50", text(details.getChildAt(0), R.id.adapter_wallet_detail_tv_money));
    }

    @Test
    public void anEmptyWrongOrTooLargeAmountIsRefused() {
        login(BOUND);
        TixianDoActivity page = withdrawFrom(start(TixianActivity.class));
        submit(page, "");
        assertEquals("请输入提现金额", latestToast());
        submit(page, "abc");
        assertEquals("请输入正确的提现金额", latestToast());
        // Zero is refused with the wrong-amount message, not the empty-amount one.
        submit(page, "0");
        assertEquals("请输入正确的提现金额", latestToast());
        // 36.01 is one cent over the 36.00 balance. Exactly 36 is accepted below, so an amount
        // equal to the balance is allowed.
        submit(page, "36.01");
        assertEquals("提现金额不能超过可提现金额", latestToast());
        assertFalse(page.isFinishing());
        submit(page, "36");
        assertTrue(page.isFinishing());
    }
}
