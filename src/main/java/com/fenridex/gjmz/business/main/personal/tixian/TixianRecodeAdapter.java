package com.fenridex.gjmz.business.main.personal.tixian;

import android.content.Context;

import com.b.a.a.a.c_2;
import com.b.a.a.a.e_2;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.TixianRecode;
import com.fenridex.gjmz.util.DateUtils;

import java.util.ArrayList;

/**
 * 提现记录adapter
 */
public class TixianRecodeAdapter extends c_2<TixianRecode, e_2> {
    private Context context;

    public TixianRecodeAdapter(Context context) {
        super(R.layout.adapter_tixian_recode, new ArrayList<TixianRecode>());
        this.context = context;
    }

    @Override
    protected void a(e_2 helper, TixianRecode item) {
        helper.a(R.id.adapter_tixian_recode_tv_time, DateUtils.formatDateTimeMillis(item.getPayTime()).replace(" ", "\n"))
                .a(R.id.adapter_tixian_recode_tv_money, "-" + item.getWithMoney())
                .a(R.id.adapter_tixian_recode_tv_remain_money, "" + item.getReamMoney());
    }
}
