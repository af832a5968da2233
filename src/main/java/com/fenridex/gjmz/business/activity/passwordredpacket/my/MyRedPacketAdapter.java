/*
 * Binds each PswRedPacket to one adapter_my_red_packet row: the command after a "口令：" prefix, the
 * creation time as given, and the amount formatted by MoneyUtil with 元 appended.
 */
package com.fenridex.gjmz.business.activity.passwordredpacket.my;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.PswRedPacket;
import com.fenridex.gjmz.util.MoneyUtil;

import java.util.ArrayList;

public class MyRedPacketAdapter extends BaseQuickAdapter<PswRedPacket, BaseViewHolder> {
    private Context context;

    public MyRedPacketAdapter(Context context) {
        // Starts with an empty list; rows appear once the activity calls setNewData.
        super(R.layout.adapter_my_red_packet, new ArrayList<PswRedPacket>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PswRedPacket item) {
        helper.setText(R.id.adapter_my_prp_tv_psw, "口令：" + item.getCommand())
                .setText(R.id.adapter_my_prp_tv_date, item.getCreateTime())
                .setText(R.id.adapter_my_prp_tv_money, MoneyUtil.formatMoney(item.getAmount()) + "元");

    }
}
