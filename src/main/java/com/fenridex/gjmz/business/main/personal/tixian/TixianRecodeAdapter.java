/*
 * Binds each TixianRecode to one row of the withdrawal history list. It starts from an empty list
 * that the activity later replaces or extends, and BaseQuickAdapter calls convert for each row it
 * shows.
 */
package com.fenridex.gjmz.business.main.personal.tixian;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.TixianRecode;
import com.fenridex.gjmz.util.DateUtils;

import java.util.ArrayList;

/**
 * 提现记录adapter
 */
public class TixianRecodeAdapter extends BaseQuickAdapter<TixianRecode, BaseViewHolder> {
    private Context context;

    public TixianRecodeAdapter(Context context) {
        super(R.layout.adapter_tixian_recode, new ArrayList<TixianRecode>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TixianRecode item) {
        // Each space in the formatted pay time becomes a line break, which stacks date and time in
        // the row. The withdrawn amount gets a leading minus sign.
        helper.setText(R.id.adapter_tixian_recode_tv_time, DateUtils.formatDateTimeMillis(item.getPayTime()).replace(" ", "\n"))
                .setText(R.id.adapter_tixian_recode_tv_money, "-" + item.getWithMoney())
                .setText(R.id.adapter_tixian_recode_tv_remain_money, "" + item.getReamMoney());
    }
}
