package com.fenridex.gjmz.business.sort;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.a.a.c_2;
import com.b.a.a.a.e_2;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.util.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class SortSecondAdapter extends c_2<Map<String,String>, e_2> {
    private Context context;
    public SortSecondAdapter(Context context) {
        super(R.layout.adapter_sort_sec, new ArrayList<Map<String, String>>());
        this.context = context;
    }

    @Override
    protected void a(e_2 helper, Map<String, String> item) {
        helper.a(R.id.adapter_sort_sec_tv, item.get("name"));
        ImageLoader.loadImageNoPlaceholder(context, item.get("url"), (ImageView)helper.g(R.id.adapter_sort_sec_iv));
    }
}
