/*
 * Binds each Shj article to one adapter_shj row, filling in the title, content text, relative
 * time, read and like counts, and a logo image loaded through ImageLoader. The adapter starts with
 * an empty list, and the fragment replaces or appends to it as pages arrive.
 */
package com.fenridex.gjmz.business.main.lifestyle;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Shj;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

public class LifestyleAdapter extends BaseQuickAdapter<Shj, BaseViewHolder> {
    private Context context;

    public LifestyleAdapter(Context context) {
        super(R.layout.adapter_shj, new ArrayList<Shj>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Shj item) {
        // The counts are prefixed with an empty string so they go in as text rather than to the
        // int overload that takes a string resource id. The time is read as epoch milliseconds for
        // Date.
        helper.setText(R.id.adadpter_shj_tv_title, item.getTitle())
                .setText(R.id.adadpter_shj_tv_subtitle, item.getArticleContent())
                .setText(R.id.adadpter_shj_tv_time, DateUtils.formatRelativeDate(new Date(item.getTime())))
                .setText(R.id.adadpter_shj_tv_read_count, "" + item.getRdCount())
                .setText(R.id.adadpter_shj_tv_like_count, "" + item.getSpCount());
        ImageLoader.loadImage(context, item.getLogoUrl(), (ImageView) helper.getView(R.id.adapter_shj_iv_pic));
    }
}
