package com.fenridex.gjmz.business.activity.passwordredpacket.my;

import android.content.Context;

import com.b.a.a.a.e_2;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.PswRedPacket;
import com.fenridex.gjmz.util.MoneyUtil;

import java.util.ArrayList;

public class MyRedPacketAdapter extends com.b.a.a.a.c_2<PswRedPacket, e_2> {
    private Context context;

    public MyRedPacketAdapter(Context context) {
        super(R.layout.adapter_my_red_packet, new ArrayList<PswRedPacket>());
        this.context = context;
    }

    @Override
    protected void a(e_2 helper, PswRedPacket item) {
        helper.a(R.id.adapter_my_prp_tv_psw, "口令：" + item.getCommand())
                .a(R.id.adapter_my_prp_tv_date, item.getCreateTime())
                .a(R.id.adapter_my_prp_tv_money, MoneyUtil.formatMoney(item.getAmount()) + "元");

    }
}
