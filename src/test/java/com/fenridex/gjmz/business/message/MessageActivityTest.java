/*
 * Tests the message screen under Robolectric. A logged-in user's categories show unread marks, a
 * category lists its messages, reading messages lowers the counts and hides the home red point,
 * and opening the screen while logged out sends the user to login. Each test builds the activity
 * with setup() and then calls idle(), so posted work and server replies are bound before any rows
 * are read. The rows helper joins a list's laid-out children into one string, which lets a single
 * assertion check both row order and unread marks.
 */
package com.fenridex.gjmz.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessageActivityTest extends AppTestCase {

    /**
     * Runs create, start and resume with an explicit intent, then drains the looper so the
     * categories loaded after startup are bound to the list.
     */
    private MessageActivity open() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)).setup().get();
        idle();
        return activity;
    }

    /**
     * Reads only the children currently laid out, not every adapter item. For example, titles A
     * and B with only B's flag visible give "A B*". The trailing space is trimmed.
     */
    private static String rows(RecyclerView list, int textId, int flagId) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A flag that is INVISIBLE or GONE adds no mark; only VISIBLE adds "*".
            out.append(text(row, textId)).append(row.findViewById(flagId).getVisibility() == View.VISIBLE ? "*" : "").append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void categoriesShowTheirUnreadCounts() {
        loginAs("13800000001", "12345678");
        MessageActivity activity = open();
        RecyclerView categories = activity.findViewById(R.id.message_rcv_category);
        assertEquals("系统通知 返利消息* 活动消息*", rows(categories, R.id.adapter_message_index_tv_title, R.id.adapter_message_index_tv_count));
        // Child 1 is the second category. Its count text is checked exactly, because the "*" only
        // shows that the count view is visible.
        assertEquals("2", text(categories.getChildAt(1), R.id.adapter_message_index_tv_count));
    }

    @Test
    public void aCategoryListsItsMessagesNewestFirst() {
        loginAs("13800000001", "12345678");
        MessageActivity activity = open();
        // Row 2 is the third category, whose messages are expected newest first.
        tapRow(activity.findViewById(R.id.message_rcv_category), 2);
        RecyclerView messages = activity.findViewById(R.id.message_rcv);
        assertEquals("会员日 掉落红包*", rows(messages, R.id.adapter_message_detail_tv_title, R.id.adapter_message_detail_v_unread));
    }

    /** J142 and J008: reading messages lowers their category's count; reading the last unread one clears the badge. */
    @Test
    public void readingTheLastUnreadMessageClearsTheBadge() {
        loginAs("13800000001", "12345678");
        // Keeps the controller rather than only the activity, so the main screen can be paused
        // while the message screen runs and resumed afterwards, which is when the badge is checked
        // again.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        View badge = main.get().findViewById(R.id.home_iv_message_red_point);
        assertEquals(View.VISIBLE, badge.getVisibility());
        main.get().findViewById(R.id.home_cl_message).performClick();
        Intent intent = nextStarted();
        while (!MessageActivity.class.getName().equals(intent.getComponent().getClassName())) intent = nextStarted();
        main.pause();

        // Uses the exact intent the main screen sent, so the message screen runs with whatever
        // extras that tap supplied.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        idle();
        RecyclerView categories = activity.findViewById(R.id.message_rcv_category);
        RecyclerView messages = activity.findViewById(R.id.message_rcv);
        // Selects the second category; the next tap reads its first message, which removes that
        // row's unread mark.
        tapRow(categories, 1);
        tapRow(messages, 0);
        assertEquals("返利待结算 返利到账*", rows(messages, R.id.adapter_message_detail_tv_title, R.id.adapter_message_detail_v_unread));
        // One of the category's two unread messages has been read, so the count falls from 2 to 1.
        assertEquals("1", text(categories.getChildAt(1), R.id.adapter_message_index_tv_count));
        // Reads the second rebate message, then opens the third category and reads its row 1,
        // which is its last unread message.
        tapRow(messages, 1);
        tapRow(categories, 2);
        tapRow(messages, 1);
        // No category carries a mark, meaning every count view is now hidden.
        assertEquals("系统通知 返利消息 活动消息", rows(categories, R.id.adapter_message_index_tv_title, R.id.adapter_message_index_tv_count));
        // The toolbar's left icon closes the message screen before the main screen resumes and
        // refreshes its badge.
        activity.findViewById(R.id.toolbar_iv_left).performClick();

        main.resume();
        idle();
        // assertNotEquals accepts either INVISIBLE or GONE for the hidden badge.
        assertNotEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void loggedOutGoesToLogin() {
        // No loginAs call first, so the screen opens without a user.
        MessageActivity activity = open();
        assertEquals("com.fenridex.gjmz.business.login.LoginTransitionActivity", nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
