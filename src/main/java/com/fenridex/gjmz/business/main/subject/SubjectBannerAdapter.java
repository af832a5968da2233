package com.fenridex.gjmz.business.main.subject;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Subject;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.ImageLoader;

import java.util.ArrayList;

/**
 * Each row binds a whole list of subject items. Item 0 supplies the row's banner image and banner
 * link, and the full list fills the horizontal strip.
 */
public class SubjectBannerAdapter extends BaseQuickAdapter<ArrayList<Subject.SubjectItem>, BaseViewHolder> {

    private Context context;

    public SubjectBannerAdapter(Context context){
        super(R.layout.adapter_subject, new ArrayList<ArrayList<Subject.SubjectItem>>());
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, final ArrayList<Subject.SubjectItem> items) {
        // No divider for the row right below the header
        helper.setVisible(R.id.adapter_subject_iv_dividing, helper.getLayoutPosition()!=1);
        ImageView banner = helper.getView(R.id.adapter_subject_iv_banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebCommonActivity.class);
                // items.get(0) is read both here and at the image load below, so a row whose list
                // is empty throws.
                intent.putExtra("url", items.get(0).getBodyBannerForwordUrl());
                context.startActivity(intent);
            }
        });

        ImageLoader.loadImageNoPlaceholder(context, items.get(0).getBodyBannerUrl(), banner);
        final RecyclerView recyclerView = helper.getView(R.id.adapter_subject_rcv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A new inner adapter is created on every bind, but the click listener only on a row's
        // first bind: a reused row keeps its listener, which reads the adapter the tap came from,
        // so nothing from a previously bound row carries over.
        final SubjectItemAdapter itemAdapter = new SubjectItemAdapter(context);
        itemAdapter.setNewData(items);
        recyclerView.setAdapter(itemAdapter);
        if (recyclerView.getTag() == null) {
            recyclerView.setTag(true);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(context, WebCommonActivity.class);
                    // The position is looked up in the tapped adapter's own data rather than in items.
                    intent.putExtra("url", ((Subject.SubjectItem) adapter.getData().get(position)).getBodyGoodsUrl());
                    context.startActivity(intent);
                }
            });
        }
    }
}
