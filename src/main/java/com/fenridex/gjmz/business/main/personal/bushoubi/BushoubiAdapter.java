package com.fenridex.gjmz.business.main.personal.bushoubi;

import com.b.a.a.a.c_2;
import com.b.a.a.a.e_2;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Bushoubi;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.MoneyUtil;

import java.util.ArrayList;

/**
 * 捕手币记录adapter
 */
public class BushoubiAdapter extends c_2<Bushoubi, e_2> {

    public BushoubiAdapter() {
        super(R.layout.adapter_bushoubi, new ArrayList<Bushoubi>());
    }

    @Override
    protected void a(e_2 helper, Bushoubi item) {
        helper.a(R.id.adapter_bushoubi_tv_source, item.getSource())
                .a(R.id.adapter_bushoubi_tv_time, DateUtils.formatMinuteMillis(item.getCreateTime()))
                .a(R.id.adapter_bushoubi_tv_amount, (item.getAmount() > 0 ? "+" : "") + MoneyUtil.format(item.getAmount()));
    }
}
