package com.fenridex.gjmz.business.main.newhome;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.MoneyUtil;

import java.util.ArrayList;

/**
 * Product适配器
 */
public class GoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    private Context context;

    public GoodsAdapter(Context context) {
        super(R.layout.adapter_home_goods, new ArrayList<Goods>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        // Prices are shown as returned with the yuan sign. Only the coupon amount goes through
        // MoneyUtil.format. Source 1 gets the first label; any other value gets the second. After
        // binding, the old price is struck through, its other paint flags kept.
        helper.setText(R.id.adapter_home_goods_tv_price, "￥" + item.getDisPrice())
                .setText(R.id.adapter_home_goods_tv_title, item.getName())
                .setText(R.id.adapter_home_goods_tv_old_price, "￥" + item.getPrice())
                .setText(R.id.adapter_home_goods_tv_lingquan_count, "领券" + MoneyUtil.format(item.getMoney()) + "元")
                .setText(R.id.adapter_home_goods_tv_from, item.getSource() == 1 ? "来自淘宝精选" : "来自天猫精选")
                .addOnClickListener(R.id.adapter_home_goods_tv_lingquan_count)
                .setVisible(R.id.adapter_home_goods_tv_lingquan_count, item.isCoupon());
        ((TextView) helper.getView(R.id.adapter_home_goods_tv_old_price)).getPaint().setStrikeThruText(true);
        ImageLoader.loadImage(context, item.getLogo(), (ImageView) helper.getView(R.id.adapter_home_goods_iv_pic));
    }
}
