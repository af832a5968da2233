/*
 * Binds each wallet record to a row with its title, formatted time and amount.
 */
package com.fenridex.gjmz.business.main.personal.wallet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.WalletDetail;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.MoneyUtil;

import java.util.ArrayList;

/**
 * 钱包明细adapter: an income shows with "+", a withdrawal with "-".
 */
public class WalletDetailAdapter extends BaseQuickAdapter<WalletDetail, BaseViewHolder> {

    public WalletDetailAdapter() {
        // Starts empty; records arrive through the adapter's data calls.
        super(R.layout.adapter_wallet_detail, new ArrayList<WalletDetail>());
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletDetail item) {
        // Only amounts above zero get an added "+"; zero and below are written as formatMoney
        // gives them.
        helper.setText(R.id.adapter_wallet_detail_tv_title, item.getTitle())
                .setText(R.id.adapter_wallet_detail_tv_time, DateUtils.formatMinuteMillis(item.getCreateTime()))
                .setText(R.id.adapter_wallet_detail_tv_money, (item.getMoney() > 0 ? "+" : "") + MoneyUtil.formatMoney(item.getMoney()));
    }
}
