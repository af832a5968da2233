/*
 * Opens the team screen for the bound account and checks the total, the first level's label with
 * member count and fees, and that level's members. Picking the third level button must then list
 * only that level's single member.
 */
package com.fenridex.gjmz.business.main.personal.fenxiao;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.personal.AccountPagesTestCase;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class FenxiaoActivityTest extends AccountPagesTestCase {

    @Test
    public void showsTheTeamByLevelWithItsMembers() {
        login(BOUND);
        FenxiaoActivity activity = open(FenxiaoActivity.class);
        RadioGroup levels = activity.findViewById(R.id.fenxiao_rg_level);
        RecyclerView members = activity.findViewById(R.id.fenxiao_rcv);
        assertEquals("4", text(activity, R.id.fenxiao_tv_total));
        assertEquals("一级成员 2人\n交易费 41.56　推广费 8.31", ((TextView) levels.getChildAt(0)).getText().toString());
        scrollToEnd(members);
        assertEquals(Arrays.asList("阿杰", "掌柜老王"), column(members, R.id.adapter_fenxiao_detail_tv_name));
        assertEquals("交易费 39.80　推广费 7.96", text(members.getChildAt(1), R.id.adapter_fenxiao_detail_tv_fee));

        // getChildAt(2) is the group's third button. The list is read only after idle, once the
        // level change has been handled.
        levels.getChildAt(2).performClick();
        idle();
        assertEquals(Collections.singletonList("路人甲"), column(members, R.id.adapter_fenxiao_detail_tv_name));
    }
}
