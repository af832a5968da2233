/*
 * Binds each Fuli item into one adapter_fuli row. The title, detail and source text fill three
 * text views, and the logo URL is loaded into the image view with no placeholder. The list starts
 * empty and fills once the fragment hands data to the base adapter.
 */
package com.fenridex.gjmz.business.main.fuli.list;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Fuli;
import com.fenridex.gjmz.util.ImageLoader;

import java.util.ArrayList;

/**
 * 福利适配器
 */
public class FuliAdapter extends BaseQuickAdapter<Fuli, BaseViewHolder> {
    private Context context;

    public FuliAdapter(Context context) {
        super(R.layout.adapter_fuli, new ArrayList<Fuli>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Fuli item) {
        helper.setText(R.id.adapter_fuli_tv_title, item.getTitle())
                .setText(R.id.adapter_fuli_tv_subtitle, item.getDetail())
                .setText(R.id.adapter_fuli_tv_source, item.getSource());
        ImageLoader.loadImageNoPlaceholder(context, item.getLogoUrl(), (ImageView) helper.getView(R.id.adapter_fuli_iv_pic));
    }
}
