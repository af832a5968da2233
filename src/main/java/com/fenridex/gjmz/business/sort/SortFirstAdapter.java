/*
 * Binds first-level categories into text rows and colours only the row at the stored selected
 * position red, and every other row black. Selection starts at 0. setSelectedPosition redraws the
 * whole list, so the previously highlighted row is repainted black.
 */
package com.fenridex.gjmz.business.sort;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Classification;

import java.util.ArrayList;

public class SortFirstAdapter extends BaseQuickAdapter<Classification.Cate, BaseViewHolder> {

    private Context context;
    //设置选中的Item位置
    private int selectedPosition = 0;

    public SortFirstAdapter(Context context) {
        super(R.layout.adapter_sort_first, new ArrayList<Classification.Cate>());
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is needed because two rows change colour, the old selection and the new
        // one.
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, Classification.Cate item) {
        // Compares the holder's adapter position with the stored index; a stored index outside the
        // data highlights no row.
        if(helper.getAdapterPosition() == selectedPosition) {
            //判断当前位置是否是被选中的位置，如果是则设置红色
            helper.setText(R.id.adapter_sort_fir_tv_title, "" + item.getName() + "")
                    .setTextColor(R.id.adapter_sort_fir_tv_title, context.getResources().getColor(R.color.red));
        } else {
            //如果不是则设置为黑色
            helper.setText(R.id.adapter_sort_fir_tv_title, item.getName())
                    .setTextColor(R.id.adapter_sort_fir_tv_title, context.getResources().getColor(R.color.text_black));
        }
    }
}
