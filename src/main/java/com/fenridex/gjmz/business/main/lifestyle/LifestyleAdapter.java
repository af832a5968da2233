package com.fenridex.gjmz.business.main.lifestyle;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.a.a.c_2;
import com.b.a.a.a.e_2;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Shj;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

/**
 * Starts with an empty list; the fragment fills rows from presenter results.
 */
public class LifestyleAdapter extends c_2<Shj, e_2> {
    private Context context;

    public LifestyleAdapter(Context context) {
        super(R.layout.adapter_shj, new ArrayList<Shj>());
        this.context = context;
    }

    @Override
    protected void a(e_2 helper, Shj item) {
        helper.a(R.id.adadpter_shj_tv_title, item.getTitle())
                .a(R.id.adadpter_shj_tv_subtitle, item.getArticleContent())
                .a(R.id.adadpter_shj_tv_time, DateUtils.formatRelativeDate(new Date(item.getTime())))
                .a(R.id.adadpter_shj_tv_read_count, "" + item.getRdCount())
                .a(R.id.adadpter_shj_tv_like_count, "" + item.getSpCount());
        ImageLoader.loadImage(context, item.getLogoUrl(), (ImageView) helper.g(R.id.adapter_shj_iv_pic));
    }
}
