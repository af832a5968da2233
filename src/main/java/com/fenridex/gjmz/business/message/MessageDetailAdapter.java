/*
 * Fills one row per message; the dot's visibility follows isReaded, so onMessageRead plus a redraw
 * is enough to hide it.
 */
package com.fenridex.gjmz.business.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.MessageDetail;
import com.fenridex.gjmz.util.DateUtils;

import java.util.ArrayList;

/**
 * The messages of one category: title, time and text, with a dot while unread.
 */
public class MessageDetailAdapter extends BaseQuickAdapter<MessageDetail, BaseViewHolder> {

    public MessageDetailAdapter() {
        // Starts empty; MessageActivity replaces or appends the data.
        super(R.layout.adapter_message_detail, new ArrayList<MessageDetail>());
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageDetail item) {
        helper.setText(R.id.adapter_message_detail_tv_title, item.getTitle())
                .setText(R.id.adapter_message_detail_tv_time, DateUtils.formatDateTimeMillis(item.getCreateTime()))
                .setText(R.id.adapter_message_detail_tv_content, item.getContent())
                .setVisible(R.id.adapter_message_detail_v_unread, !item.isReaded());
    }
}
