/*
 * Binds each rebate order to adapter_order, showing the goods name, status label, order number,
 * paid and rebate amounts, and creation time.
 */
package com.fenridex.gjmz.business.main.personal.order;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Order;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.MoneyUtil;

import java.util.ArrayList;

/**
 * 返佣订单adapter: status 1 to settle, 2 settled, 3 invalid.
 */
public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {
    private Context context;

    public OrderAdapter(Context context) {
        super(R.layout.adapter_order, new ArrayList<Order>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        // The status is used directly as an index into order_status, so the array needs an entry
        // at every index from 0 up to the highest status sent; status 2, for example, shows
        // order_status[2]. The paid amount, then the rebate amount, go through
        // MoneyUtil.formatMoney to fill order_money.
        helper.setText(R.id.adapter_order_tv_name, item.getGoodsName())
                .setText(R.id.adapter_order_tv_status, context.getResources().getStringArray(R.array.order_status)[item.getStatus()])
                .setText(R.id.adapter_order_tv_no, context.getString(R.string.order_no, item.getOrderNo()))
                .setText(R.id.adapter_order_tv_money, context.getString(R.string.order_money,
                        MoneyUtil.formatMoney(item.getPayMoney()), MoneyUtil.formatMoney(item.getBackMoney())))
                .setText(R.id.adapter_order_tv_time, DateUtils.formatMinuteMillis(item.getCreateTime()));
    }
}
