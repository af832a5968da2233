package com.fenridex.gjmz.business.main.personal.wallet;

import com.b.a.a.a.c_2;
import com.b.a.a.a.e_2;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.WalletDetail;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.MoneyUtil;

import java.util.ArrayList;

/**
 * 钱包明细adapter: an income shows with "+", a withdrawal with "-".
 */
public class WalletDetailAdapter extends c_2<WalletDetail, e_2> {

    public WalletDetailAdapter() {
        super(R.layout.adapter_wallet_detail, new ArrayList<WalletDetail>());
    }

    @Override
    protected void a(e_2 helper, WalletDetail item) {
        helper.a(R.id.adapter_wallet_detail_tv_title, item.getTitle())
                .a(R.id.adapter_wallet_detail_tv_time, DateUtils.formatMinuteMillis(item.getCreateTime()))
                .a(R.id.adapter_wallet_detail_tv_money, (item.getMoney() > 0 ? "+" : "") + MoneyUtil.formatMoney(item.getMoney()));
    }
}
