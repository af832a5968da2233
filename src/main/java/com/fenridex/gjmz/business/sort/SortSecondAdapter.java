/*
 * Binds each second-level entry, a map of strings, into a grid cell: the "name" value becomes the
 * label and the "url" value is loaded into the cell's image with no placeholder.
 */
package com.fenridex.gjmz.business.sort;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.util.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class SortSecondAdapter extends BaseQuickAdapter<Map<String,String>, BaseViewHolder> {
    private Context context;
    public SortSecondAdapter(Context context) {
        super(R.layout.adapter_sort_sec, new ArrayList<Map<String, String>>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        // The keys must match those in the server's maps; Map.get returns null for a missing key.
        helper.setText(R.id.adapter_sort_sec_tv, item.get("name"));
        ImageLoader.loadImageNoPlaceholder(context, item.get("url"), (ImageView)helper.getView(R.id.adapter_sort_sec_iv));
    }
}
