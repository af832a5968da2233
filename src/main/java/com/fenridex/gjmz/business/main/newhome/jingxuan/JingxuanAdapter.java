/*
 * Binds each JingxuanItem to one adapter_jingxuan row: name, original and discounted prices, a
 * recommend-by line, the sold count, the coupon value and the picture. The list starts empty, and
 * the fragment fills it with setNewData and addData. Clicks on the coupon view are reported as
 * child clicks, which the fragment's OnItemChildClickListener handles.
 */
package com.fenridex.gjmz.business.main.newhome.jingxuan;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.JingxuanItem;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.MoneyUtil;

import java.util.ArrayList;

public class JingxuanAdapter extends BaseQuickAdapter<JingxuanItem, BaseViewHolder> {

    private Context context;

    public JingxuanAdapter(Context context) {
        super(R.layout.adapter_jingxuan, new ArrayList<JingxuanItem>());
        this.context=context;
    }

    /**
     * Runs for each bound row. Every setting, including visibility and the strike-through, is
     * applied again on each bind so that reused rows do not keep old state.
     */
    @Override
    protected void convert(BaseViewHolder helper, JingxuanItem item) {
        // The recommend-by line shows the tag alone when author is empty, otherwise the tag
        // followed by the author in brackets: tag A with author B gives A(B).
        helper
                .setText(R.id.adapter_jingxuan_tv_title,item.getName())
                .setText(R.id.adapter_jingxuan_tv_old_price,"￥"+item.getPrice())
                .setText(R.id.adapter_jingxuan_tv_price,"￥"+item.getDiscountPrice())
                .setText(R.id.adapter_jingxuan_tv_recommend_by,item.getAuthor().equals("")?item.getTag():(item.getTag()+"("+item.getAuthor()+")"))
                .setText(R.id.adapter_jingxuan_tv_yiqiang_num,"已抢"+item.getSoldNumber()+"件")
                //是否显示已抢件数
                .setVisible(R.id.adapter_jingxuan_tv_yiqiang_num,item.getSoldNumber()!=0)
                .setText(R.id.adapter_jingxuan_tv_lingquan_count,"领券￥"+ MoneyUtil.format(item.getCouponValue()))
                //设置点击事件
                .addOnClickListener(R.id.adapter_jingxuan_tv_lingquan_count);
        ImageLoader.loadImage(context,item.getPicUrl(),(ImageView) helper.getView(R.id.adapter_jingxuan_iv_pic));

        //设置中划线
        ((TextView)helper.getView(R.id.adapter_jingxuan_tv_old_price)).getPaint().setStrikeThruText(true);
    }
}
