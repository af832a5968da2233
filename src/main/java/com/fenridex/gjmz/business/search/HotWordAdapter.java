package com.fenridex.gjmz.business.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridex.gjmz.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The hot search words, each under the key "word".
 */
public class HotWordAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    public HotWordAdapter() {
        super(R.layout.adapter_search_hot, new ArrayList<Map<String, String>>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        helper.setText(R.id.adapter_search_hot_tv, item.get("word"));
    }
}
