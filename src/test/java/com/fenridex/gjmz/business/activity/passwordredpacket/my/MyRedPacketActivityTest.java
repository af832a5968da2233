/*
 * Checks the list of command red packets a user has received, reaching it the way a user does. The
 * user logs in, may claim a command on the claim page, then taps its mine link, and the list
 * activity is built from the intent that link started. Tests cover the count and total header,
 * each row's command and amount, and tapping a row to open the share screen with its command. They
 * also cover the empty case, the highlighting of multi-digit counts, and a list that arrives after
 * the screen is gone or when the server is stopped.
 */
package com.fenridex.gjmz.business.activity.passwordredpacket.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.PswRedPacket;
import com.fenridex.gjmz.business.activity.passwordredpacket.PasswordRedPacketActivity;
import com.fenridex.gjmz.business.activity.passwordredpacket.SharePrpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

public class MyRedPacketActivityTest extends AppTestCase {

    /** Claims the command (if any) on the password red packet page and opens this list from there. */
    private MyRedPacketActivity openAfterClaiming(String command) {
        loginAs("13800000001", "12345678");
        PasswordRedPacketActivity claimPage = Robolectric.buildActivity(PasswordRedPacketActivity.class,
                new Intent(app, PasswordRedPacketActivity.class)).setup().get();
        // A null command skips claiming, which gives a user with no packets.
        if (command != null) {
            ((EditText) claimPage.findViewById(R.id.prp_et_password)).setText(command);
            claimPage.findViewById(R.id.prp_btn_receive).performClick();
            idle();
        }
        claimPage.findViewById(R.id.prp_tv_mine).performClick();
        // Built from the intent the claim page started, so the list screen receives whatever
        // extras that page passes.
        MyRedPacketActivity activity = Robolectric.buildActivity(MyRedPacketActivity.class, nextStarted()).setup().get();
        idle();
        return activity;
    }

    @Test
    public void listsTheReceivedPacketsAndOpensTheShareOfOne() {
        MyRedPacketActivity activity = openAfterClaiming("夏日红包");
        assertEquals("收到1个红包，共", text(activity, R.id.my_prp_tv_receive_count));
        assertEquals("2.00 元", text(activity, R.id.my_prp_tv_money));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_prp_rcv);
        View row = list.getChildAt(0);
        assertEquals("口令：夏日红包", text(row, R.id.adapter_my_prp_tv_psw));
        assertEquals("2.00元", text(row, R.id.adapter_my_prp_tv_money));

        // Tapping the first row must start the share screen, carrying that row's command as the
        // password extra.
        tapRow(list, 0);
        Intent share = nextStarted();
        assertEquals(SharePrpActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("夏日红包", share.getStringExtra("password"));
    }

    @Test
    public void showsNoneAndGoesBack() {
        MyRedPacketActivity activity = openAfterClaiming(null);
        assertEquals("收到0个红包，共", text(activity, R.id.my_prp_tv_receive_count));
        assertEquals("0.00 元", text(activity, R.id.my_prp_tv_money));
        activity.findViewById(R.id.my_prp_toolbar_iv_left).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Ten or more packets: the whole count is highlighted, not its first digit. */
    @Test
    public void theWholeCountIsHighlighted() {
        MyRedPacketActivity activity = openAfterClaiming(null);
        // Feeds twelve blank packets straight to the screen, without the server, to get a
        // two-digit count.
        activity.showRedPackets(new ArrayList<>(Collections.nCopies(12, new PswRedPacket())));
        Spanned count = (Spanned) ((TextView) activity.findViewById(R.id.my_prp_tv_receive_count)).getText();
        assertEquals("收到12个红包，共", count.toString());
        // In "收到12个红包，共" the count sits at indices 2 and 3, so the first colour span must end at
        // 4; an end of 3 would colour only the 1.
        assertEquals(4, count.getSpanEnd(count.getSpans(0, count.length(), ForegroundColorSpan.class)[0]));
    }

    /** Leaving before the list arrives (resume() leaves it posted, setup() would deliver it) drops it; no connection says so. */
    @Test
    public void aLateListIsDroppedAndNoConnectionShown() {
        loginAs("13800000001", "12345678");
        // Stopping at resume leaves the list answer waiting in the main looper, so the destroy
        // below happens before it is delivered.
        ActivityController<MyRedPacketActivity> screen = Robolectric.buildActivity(MyRedPacketActivity.class).create().start().resume();
        screen.pause().stop().destroy();
        idle();
        // The count text stays empty because the late list was discarded.
        assertEquals("", text(screen.get(), R.id.my_prp_tv_receive_count));

        // With the server stopped, the next list request fails and the screen must toast the
        // connection error string.
        backend.Server.stop();
        Robolectric.buildActivity(MyRedPacketActivity.class).setup();
        idle();
        assertEquals(app.getString(R.string.http_connection_error), latestToast());
    }
}
