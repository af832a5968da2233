/*
 * Opens the coin screen for the bound account and checks the amount and every record. The list is
 * scrolled to its end first, so records beyond the first screenful are bound before their source
 * and signed amount columns are read.
 */
package com.fenridex.gjmz.business.main.personal.bushoubi;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.personal.AccountPagesTestCase;

import org.junit.Test;

import java.util.Arrays;

public class BushoubiActivityTest extends AccountPagesTestCase {

    @Test
    public void showsTheAmountAndAllItsRecords() {
        login(BOUND);
        BushoubiActivity activity = open(BushoubiActivity.class);
        assertEquals("50", text(activity, R.id.bushoubi_tv_amount));
        RecyclerView records = activity.findViewById(R.id.bushoubi_rcv);
        scrollToEnd(records);
        assertEquals(Arrays.asList("兑换", "订单奖励", "签到", "签到", "签到"), column(records, R.id.adapter_bushoubi_tv_source));
        assertEquals(Arrays.asList("-5", "+25", "+10", "+10", "+10"), column(records, R.id.adapter_bushoubi_tv_amount));
    }
}
