package com.fenridex.gjmz.business.message;

import com.b.a.a.a.c_2;
import com.b.a.a.a.e_2;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.MessageDetail;
import com.fenridex.gjmz.util.DateUtils;

import java.util.ArrayList;

/**
 * The messages of one category: title, time and text, with a dot while unread.
 */
public class MessageDetailAdapter extends c_2<MessageDetail, e_2> {

    public MessageDetailAdapter() {
        super(R.layout.adapter_message_detail, new ArrayList<MessageDetail>());
    }

    @Override
    protected void a(e_2 helper, MessageDetail item) {
        helper.a(R.id.adapter_message_detail_tv_title, item.getTitle())
                .a(R.id.adapter_message_detail_tv_time, DateUtils.formatDateTimeMillis(item.getCreateTime()))
                .a(R.id.adapter_message_detail_tv_content, item.getContent())
                .b(R.id.adapter_message_detail_v_unread, !item.isReaded());
    }
}
