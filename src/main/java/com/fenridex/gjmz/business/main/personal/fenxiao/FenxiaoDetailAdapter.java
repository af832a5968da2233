/*
 * Binds each team member row to adapter_fenxiao_detail, showing the member's name and the two fees
 * as money text.
 */
package com.fenridex.gjmz.business.main.personal.fenxiao;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.FenxiaoDetail;
import com.fenridex.gjmz.util.MoneyUtil;

import java.util.ArrayList;

/**
 * 团队成员adapter
 */
public class FenxiaoDetailAdapter extends BaseQuickAdapter<FenxiaoDetail, BaseViewHolder> {
    private Context context;

    public FenxiaoDetailAdapter(Context context) {
        // Starts from an empty list, so no row shows until data is set or added.
        super(R.layout.adapter_fenxiao_detail, new ArrayList<FenxiaoDetail>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FenxiaoDetail item) {
        // Both fees go through MoneyUtil.formatMoney and fill the fenxiao_fees format string, join
        // fee first, then cop fee.
        helper.setText(R.id.adapter_fenxiao_detail_tv_name, item.getName())
                .setText(R.id.adapter_fenxiao_detail_tv_fee, context.getString(R.string.fenxiao_fees,
                        MoneyUtil.formatMoney(item.getJoinFree()), MoneyUtil.formatMoney(item.getCopFree())));
    }
}
