/*
 * Binds one goods item inside a subject row: its cashback rate, name, discounted price,
 * struck-through original price and picture. SubjectBannerAdapter creates a fresh instance for
 * each bound row and fills it with that row's items.
 */
package com.fenridex.gjmz.business.main.subject;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Subject;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.util.UserManager;

import java.util.ArrayList;

public class SubjectItemAdapter extends BaseQuickAdapter<Subject.SubjectItem, BaseViewHolder>{
    private Context context;

    public SubjectItemAdapter(Context context) {
        super(R.layout.adapter_subject_item, new ArrayList<Subject.SubjectItem>());
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, Subject.SubjectItem item) {
        // The discount goes through MoneyUtil.round with a scale argument of 2 before any scaling.
        // For example, a rounded 1.5 becomes 15 for a user whose VIP grade is non-zero and stays
        // 1.5 otherwise.
        double subjectPrice = MoneyUtil.round(item.getBodyGoodsDiscount(), 2);
        // VIP users see a tenfold rebate rate
        double subjectMoney = UserManager.getInstance(context).loadUserInfo().getVipGrade()!=0?(subjectPrice*10):subjectPrice;
        // The rate is followed by a percent sign, a line break and the cashback label, so it takes
        // two lines. Both prices get a yuan sign prefix.
        helper.setText(R.id.adapter_subject_iv_back_money, MoneyUtil.format(subjectMoney)+"%\n返现")
                .setText(R.id.adapter_subject_tv_name, item.getBodyGoodsName())
                .setText(R.id.adapter_subject_tv_discount_money, "￥"+item.getBodyGoodsDiscoutPrice())
                .setText(R.id.adapter_subject_tv_old_money, "￥"+item.getBodyGoodsPrice());
        TextView oldPrice = helper.getView(R.id.adapter_subject_tv_old_money);
        // Strike-through is added to the paint's other flags, anti-aliasing included.
        oldPrice.getPaint().setStrikeThruText(true);
        ImageLoader.loadImage(context, item.getBodyGoodsPicUrl(), (ImageView) helper.getView(R.id.adapter_subject_iv_pic));
    }
}
