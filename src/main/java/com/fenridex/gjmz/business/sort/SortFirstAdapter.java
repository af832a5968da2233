package com.fenridex.gjmz.business.sort;

import android.content.Context;

import com.b.a.a.a.c_2;
import com.b.a.a.a.e_2;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Classification;

import java.util.ArrayList;

public class SortFirstAdapter extends c_2<Classification.Cate, e_2> {

    private Context context;
    //设置选中的Item位置
    private int selectedPosition = 0;

    public SortFirstAdapter(Context context) {
        super(R.layout.adapter_sort_first, new ArrayList<Classification.Cate>());
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        f();
    }


    @Override
    protected void a(e_2 helper, Classification.Cate item) {
        if(helper.f() == selectedPosition) {
            //判断当前位置是否是被选中的位置，如果是则设置红色
            helper.a(R.id.adapter_sort_fir_tv_title, "" + item.getName() + "")
                    .f(R.id.adapter_sort_fir_tv_title, context.getResources().getColor(R.color.red));
        } else {
            //如果不是则设置为黑色
            helper.a(R.id.adapter_sort_fir_tv_title, item.getName())
                    .f(R.id.adapter_sort_fir_tv_title, context.getResources().getColor(R.color.text_black));
        }
    }
}
