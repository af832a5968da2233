package com.fenridex.gjmz.business.main.personal.fenxiao;

import android.content.Context;

import com.b.a.a.a.c_2;
import com.b.a.a.a.e_2;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.FenxiaoDetail;
import com.fenridex.gjmz.util.MoneyUtil;

import java.util.ArrayList;

/**
 * 团队成员adapter
 */
public class FenxiaoDetailAdapter extends c_2<FenxiaoDetail, e_2> {
    private Context context;

    public FenxiaoDetailAdapter(Context context) {
        super(R.layout.adapter_fenxiao_detail, new ArrayList<FenxiaoDetail>());
        this.context = context;
    }

    @Override
    protected void a(e_2 helper, FenxiaoDetail item) {
        helper.a(R.id.adapter_fenxiao_detail_tv_name, item.getName())
                .a(R.id.adapter_fenxiao_detail_tv_fee, context.getString(R.string.fenxiao_fees,
                        MoneyUtil.formatMoney(item.getJoinFree()), MoneyUtil.formatMoney(item.getCopFree())));
    }
}
