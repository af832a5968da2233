package com.fenridex.gjmz.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageActivityTest extends AppTestCase {

    private MessageActivity open() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)).setup().get();
        idle();
        return activity;
    }

    private static String rows(RecyclerView list, int textId, int flagId) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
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
        assertEquals("2", text(categories.getChildAt(1), R.id.adapter_message_index_tv_count));
    }

    @Test
    public void aCategoryListsItsMessagesNewestFirst() {
        loginAs("13800000001", "12345678");
        MessageActivity activity = open();
        tapRow(activity.findViewById(R.id.message_rcv_category), 2);
        RecyclerView messages = activity.findViewById(R.id.message_rcv);
        assertEquals("会员日 掉落红包*", rows(messages, R.id.adapter_message_detail_tv_title, R.id.adapter_message_detail_v_unread));
    }

    @Test
    public void readingAMessageLowersItsCategoryCount() {
        loginAs("13800000001", "12345678");
        MessageActivity activity = open();
        RecyclerView categories = activity.findViewById(R.id.message_rcv_category);
        tapRow(categories, 1);
        RecyclerView messages = activity.findViewById(R.id.message_rcv);
        tapRow(messages, 0);
        assertEquals("返利待结算 返利到账*", rows(messages, R.id.adapter_message_detail_tv_title, R.id.adapter_message_detail_v_unread));
        assertEquals("1", text(categories.getChildAt(1), R.id.adapter_message_index_tv_count));
        tapRow(messages, 1);
        assertEquals("系统通知 返利消息 活动消息*", rows(categories, R.id.adapter_message_index_tv_title, R.id.adapter_message_index_tv_count));
    }

    @Test
    public void loggedOutGoesToLogin() {
        MessageActivity activity = open();
        assertEquals("com.fenridex.gjmz.business.login.LoginTransitionActivity", nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
