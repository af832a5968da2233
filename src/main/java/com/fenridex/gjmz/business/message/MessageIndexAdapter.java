package com.fenridex.gjmz.business.message;

import android.content.Context;

import com.b.a.a.a.c_2;
import com.b.a.a.a.e_2;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.MessageIndex;

import java.util.ArrayList;

/**
 * The message categories: title and unread count, the chosen one in red.
 */
public class MessageIndexAdapter extends c_2<MessageIndex, e_2> {

    private Context context;
    private int selectedType = -1;

    public MessageIndexAdapter(Context context) {
        super(R.layout.adapter_message_index, new ArrayList<MessageIndex>());
        this.context = context;
    }

    public void setSelectedType(int type) {
        selectedType = type;
        f();
    }

    @Override
    protected void a(e_2 helper, MessageIndex item) {
        helper.a(R.id.adapter_message_index_tv_title, item.getTitle())
                .f(R.id.adapter_message_index_tv_title, context.getResources().getColor(
                        item.getType() == selectedType ? R.color.red : R.color.text_black))
                .a(R.id.adapter_message_index_tv_count, String.valueOf(item.getUnreadedNumber()))
                .b(R.id.adapter_message_index_tv_count, item.getUnreadedNumber() != 0);
    }
}
