/*
 * Binds recommended goods from the home top data into adapter_subject_item rows. Each row shows a
 * cash-back percent label, the name, the discount price, the original price struck through, and
 * the picture.
 */
package com.fenridex.gjmz.business.main.newhome;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.HomeTopData;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.util.UserManager;

import java.util.ArrayList;

/**
 * 新版首页推荐商品adapter
 */
public class RecommendedGoodsAdapter extends BaseQuickAdapter<HomeTopData.HomeTopRecommendedGoods, BaseViewHolder> {
    private Context context;

    public RecommendedGoodsAdapter(Context context) {
        super(R.layout.adapter_subject_item, new ArrayList<HomeTopData.HomeTopRecommendedGoods>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopData.HomeTopRecommendedGoods item) {
        // The rate goes through MoneyUtil.round with 2 and is then scaled by 100. If rounding
        // gives 0.05, the label is built from 5.0, or from 50.0 for a user whose vip grade is not
        // 0.
        double percent = MoneyUtil.round(item.getDayS_backRate(), 2);
        percent *= 100;
        //如果是vip，则将返现比例*10
        if (UserManager.getInstance(context).loadUserInfo().getVipGrade() != 0) {
            percent *= 10;
        }
        // The label puts the percent and 返现 on two lines. The grade check above calls loadUserInfo
        // once for every row bound, so each row reads the grade at bind time.
        helper.setText(R.id.adapter_subject_iv_back_money, MoneyUtil.format(percent) + "%\n返现")
                .setText(R.id.adapter_subject_tv_name, item.getDayS_name())
                .setText(R.id.adapter_subject_tv_discount_money, "￥" + item.getDayS_discountPrice())
                .setText(R.id.adapter_subject_tv_old_money, "￥" + item.getDayS_price());
        ((TextView) helper.getView(R.id.adapter_subject_tv_old_money)).getPaint().setStrikeThruText(true);
        ImageLoader.loadImage(context, item.getDayS_picUrl(), (ImageView) helper.getView(R.id.adapter_subject_iv_pic));
    }
}
