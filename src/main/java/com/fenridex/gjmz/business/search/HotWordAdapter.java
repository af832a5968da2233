package com.fenridex.gjmz.business.search;

import com.b.a.a.a.c_2;
import com.b.a.a.a.e_2;
import com.fenridex.gjmz.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The hot search words, each under the key "word".
 */
public class HotWordAdapter extends c_2<Map<String, String>, e_2> {

    public HotWordAdapter() {
        super(R.layout.adapter_search_hot, new ArrayList<Map<String, String>>());
    }

    @Override
    protected void a(e_2 helper, Map<String, String> item) {
        helper.a(R.id.adapter_search_hot_tv, item.get("word"));
    }
}
