/*
 * Robolectric tests of the withdrawal screen. Each test logs in one of the BOUND or UNBOUND
 * fixture users from AccountPagesTestCase, opens the screen through the base-class helpers, and
 * then reads text from its views or from the intent it starts. They check the balance, the account
 * and the newest record row, and that scrolling appends older pages. They also check that a screen
 * destroyed before its replies arrive keeps its defaults, and that the withdraw button leads
 * somewhere different depending on whether an account is bound.
 */
package com.fenridex.gjmz.business.main.personal.tixian;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.personal.AccountPagesTestCase;
import com.fenridex.gjmz.business.main.personal.tixian.bind.TixianBindActivity;
import com.fenridex.gjmz.business.main.personal.tixian.tixian.TixianDoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class TixianActivityTest extends AccountPagesTestCase {

    @Test
    public void showsBalanceAccountAndLatestWithdrawals() {
        login(BOUND);
        TixianActivity tixian = open(TixianActivity.class);
        assertEquals("36.00", text(tixian, R.id.tixian_tv_amount));
        assertEquals("zhangsan@example.com", text(tixian, R.id.tixian_tv_acount));
        RecyclerView records = tixian.findViewById(R.id.tixian_rcv);
        assertEquals("-5.00", text(records.getChildAt(0), R.id.adapter_tixian_recode_tv_money));
        assertEquals("36.00", text(records.getChildAt(0), R.id.adapter_tixian_recode_tv_remain_money));
        // The expected time is formatted here with the same pattern and the same default zone as
        // the screen, so the check holds in any zone the tests run in. The pattern puts the date
        // and the time on separate lines.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss").format(new Date(1717675200000L)),
                text(records.getChildAt(0), R.id.adapter_tixian_recode_tv_time));

        // Left before the answers came, the screen shows none of them.
        TixianActivity left = Robolectric.buildActivity(TixianActivity.class).create().start().resume()
                .pause().stop().destroy().get();
        // The replies are delivered only after destroy. The asserts below therefore show whether
        // the dead screen dropped them: "0.00" and zero rows are the values before any reply
        // lands.
        idle();
        assertEquals("0.00", text(left, R.id.tixian_tv_amount));
        assertEquals(0, ((RecyclerView) left.findViewById(R.id.tixian_rcv)).getChildCount());
    }

    @Test
    public void scrollingLoadsTheOlderWithdrawalsToTheLast() {
        login(BOUND);
        RecyclerView records = open(TixianActivity.class).findViewById(R.id.tixian_rcv);
        // The five amounts are listed newest first. The check therefore depends on each loaded
        // page being appended after the rows already shown.
        scrollToEnd(records);
        assertEquals(Arrays.asList("-5.00", "-2.50", "-8.00", "-5.00", "-10.00"),
                column(records, R.id.adapter_tixian_recode_tv_money));
    }

    @Test
    public void withdrawGoesToTheAmountWithAnAccountElseToBinding() {
        login(BOUND);
        open(TixianActivity.class).findViewById(R.id.tixian_ll_bind_alipay).performClick();
        Intent started = nextStarted();
        assertEquals(TixianDoActivity.class.getName(), started.getComponent().getClassName());
        // The balance is passed as a string extra named "money", in the same two-decimal form that
        // the screen shows.
        assertEquals("36.00", started.getStringExtra("money"));

        // Logging in again swaps the fixture user within the same test. The unbound user has an
        // empty account text, and the same button then opens binding instead of the amount page.
        login(UNBOUND);
        TixianActivity unbound = open(TixianActivity.class);
        assertEquals("", text(unbound, R.id.tixian_tv_acount));
        unbound.findViewById(R.id.tixian_ll_bind_alipay).performClick();
        assertEquals(TixianBindActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
