/*
 * Opens the received red packet screen with a float amount extra while a user is logged in, then
 * checks the shown name and amount and that cancel finishes the screen.
 */
package com.fenridex.gjmz.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RedPacketReceiveActivityTest extends AppTestCase {

    /** J079: the user's name and the amount passed by the personal tab; cancel closes the page. */
    @Test
    public void showsReceivedAmount() {
        loginAs("13800000001", "12345678");
        // The float 8.8f must display as plain "8.8", with no padding to two decimal places.
        Intent intent = new Intent(app, RedPacketReceiveActivity.class).putExtra("money", 8.8f);
        RedPacketReceiveActivity screen = Robolectric.buildActivity(RedPacketReceiveActivity.class, intent).setup().get();
        assertEquals("小鹿", text(screen, R.id.red_packet_tv_name));
        assertEquals("8.8", text(screen, R.id.red_packet_tv_money));
        screen.findViewById(R.id.red_packet_tv_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
