/*
 * Tests of the wallet screen with the bound fixture user. They cover the balance and three totals,
 * paging the detail list out to twelve rows, the withdraw entry, and a stored session that has to
 * be refreshed before the data loads. Each test opens the screen through AccountPagesTestCase and
 * reads the view text.
 */
package com.fenridex.gjmz.business.main.personal.wallet;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.util.Base64;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.main.personal.AccountPagesTestCase;
import com.fenridex.gjmz.business.main.personal.tixian.TixianActivity;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;

import java.util.Arrays;

public class WalletActivityTest extends AccountPagesTestCase {

    @Test
    public void showsBalanceAndTotals() {
        login(BOUND);
        WalletActivity wallet = open(WalletActivity.class);
        assertEquals("36.00", text(wallet, R.id.wallet_tv_remain));
        assertEquals("47.10", text(wallet, R.id.wallet_tv_back));
        assertEquals("18.20", text(wallet, R.id.wallet_tv_join));
        assertEquals("66.50", text(wallet, R.id.wallet_tv_total));
    }

    @Test
    public void scrollingLoadsTheDetailsPageByPageToTheLast() {
        login(BOUND);
        RecyclerView details = open(WalletActivity.class).findViewById(R.id.wallet_rcv);
        // The first page shows only two rows; the rest arrive as the list is scrolled.
        assertEquals(Arrays.asList("-5.00", "+6.60"), column(details, R.id.adapter_wallet_detail_tv_money));
        scrollToEnd(details);
        // After the last page there are twelve rows. The twelfth is a +12.50 order rebate, so each
        // page is appended in order.
        assertEquals(12, details.getChildCount());
        assertEquals("+12.50", text(details.getChildAt(11), R.id.adapter_wallet_detail_tv_money));
        assertEquals("订单返利", text(details.getChildAt(11), R.id.adapter_wallet_detail_tv_title));
    }

    @Test
    public void withdrawOpensTheWithdrawalPage() {
        login(BOUND);
        open(WalletActivity.class).findViewById(R.id.wallet_tv_tixian).performClick();
        assertEquals(TixianActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionIsRefreshedAndTheRequestSentAgain() {
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setName(BOUND);
        // The token is built by hand as Base64 of the id and a seed instead of coming from a
        // login, so the session must be refreshed. The balance still showing 36.00 means the
        // refresh and the repeated request both succeeded.
        user.setToken(Base64.encodeToString("1001:seed1001secret".getBytes(), Base64.NO_WRAP));
        UserManager.getInstance(app).saveUserInfo(user);
        assertEquals("36.00", text(open(WalletActivity.class), R.id.wallet_tv_remain));
    }
}
