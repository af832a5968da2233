/*
 * Binds each back-account record to a row showing its source, its creation time passed through
 * DateUtils.formatMinuteMillis, and its amount with a sign.
 */
package com.fenridex.gjmz.business.main.personal.bushoubi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Bushoubi;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.MoneyUtil;

import java.util.ArrayList;

/**
 * 捕手币记录adapter
 */
public class BushoubiAdapter extends BaseQuickAdapter<Bushoubi, BaseViewHolder> {

    public BushoubiAdapter() {
        // Starts from an empty, growable list so pages can be added to it.
        super(R.layout.adapter_bushoubi, new ArrayList<Bushoubi>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Bushoubi item) {
        // Only amounts above 0 get a "+": 3.5 reads "+" followed by MoneyUtil.format(3.5), while 0
        // and negative amounts show MoneyUtil.format's output alone.
        helper.setText(R.id.adapter_bushoubi_tv_source, item.getSource())
                .setText(R.id.adapter_bushoubi_tv_time, DateUtils.formatMinuteMillis(item.getCreateTime()))
                .setText(R.id.adapter_bushoubi_tv_amount, (item.getAmount() > 0 ? "+" : "") + MoneyUtil.format(item.getAmount()));
    }
}
