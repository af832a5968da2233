/*
 * Binds each category to a row and colors the one whose type matches selectedType; MessageActivity
 * sets it on each tap.
 */
package com.fenridex.gjmz.business.message;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.MessageIndex;

import java.util.ArrayList;

/**
 * The message categories: title and unread count, the chosen one in red.
 */
public class MessageIndexAdapter extends BaseQuickAdapter<MessageIndex, BaseViewHolder> {

    private Context context;
    /**
     * Starts at -1, so no row is red until setSelectedType runs, unless a category's type is -1.
     */
    private int selectedType = -1;

    public MessageIndexAdapter(Context context) {
        super(R.layout.adapter_message_index, new ArrayList<MessageIndex>());
        this.context = context;
    }

    public void setSelectedType(int type) {
        selectedType = type;
        // Redraws every row so the old choice loses its red along with the new one gaining it.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageIndex item) {
        helper.setText(R.id.adapter_message_index_tv_title, item.getTitle())
                .setTextColor(R.id.adapter_message_index_tv_title, context.getResources().getColor(
                        item.getType() == selectedType ? R.color.red : R.color.text_black))
                .setText(R.id.adapter_message_index_tv_count, String.valueOf(item.getUnreadedNumber()))
                .setVisible(R.id.adapter_message_index_tv_count, item.getUnreadedNumber() != 0);
    }
}
