/*
 * Lists the user's favourite articles page by page through CollectPresenterImpl, which answers
 * through the CollectView calls implemented here: a first page or reload replaces the rows, later
 * pages append, and an empty or exhausted list ends load-more. Tapping a row opens the article's
 * page in WebCommonActivity. Tapping a row's remove text asks the presenter to delete that
 * article, and a successful delete reloads from the first page. Request failures become toasts.
 */
package com.fenridex.gjmz.business.main.personal.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Shj;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.main.lifestyle.LifestyleAdapter;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the user's favourite lifestyle articles, paged. A row opens its article as the lifestyle list does; its
 * remove text takes it out of the favourites.
 */
public class CollectActivity extends BaseActivity implements CollectContract.CollectView {
    private RecyclerView recyclerView;
    private CollectAdapter adapter;
    private CollectPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initToolbar();
        initViews();
        presenter = new CollectPresenterImpl(this, this);
        presenter.loadData();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Only the toolbar's own title is blanked; unlike the other screens, no title text is set
        // here, so any title comes from the layout.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView image = (ImageView) findViewById(R.id.toolbar_iv_left);
        image.setVisibility(View.VISIBLE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.collect_rcv);
        adapter = new CollectAdapter(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Deferred to a later turn of the main thread, outside the adapter pass that asked
                // for more.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // While the presenter's page is still 1, nothing is requested and
                        // load-more is ended instead; further pages are fetched only once the page
                        // has moved on.
                        if (presenter.getPage() != 1) {
                            presenter.loadCollects();
                        } else {
                            showNoMore();
                        }
                    }
                });
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 0, 1, getResources().getColor(R.color.app_divider)));
        recyclerView.setAdapter(adapter);
        // SimpleClickListener routes whole-row taps to onItemClick and taps on child views
        // registered with addOnClickListener to onItemChildClick.
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // The position indexes the adapter's data directly.
                Shj shj = adapter.getData().get(position);
                Intent intent = new Intent(CollectActivity.this, WebCommonActivity.class);
                // Type 1 opens the article2 page with only the id; every other type opens article1
                // and also passes spCount, the title and the id as extras.
                if (shj.getType() == 1) {
                    intent.putExtra("url", "http://www.shop.example/mall/article2.html?id=" + shj.getId());
                } else {
                    intent.putExtra("url", "http://www.shop.example/mall/article1.html?id=" + shj.getId());
                    intent.putExtra("shj_zan", shj.getSpCount());
                    intent.putExtra("shj_title", shj.getTitle());
                    intent.putExtra("shj_id", shj.getId());
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // The only registered child is the remove text, so a child tap deletes that row's
                // article by id; the row stays until onDeleteSucceed reloads the list.
                presenter.deleteCollect(adapter.getData().get(position).getId());
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
            }
        });
    }

    @Override
    public void showCollects(List<Shj> collects) {
        // Replaces whatever rows were shown, as for a first page or a reload.
        adapter.setNewData(collects);
    }

    @Override
    public void showMoreCollects(List<Shj> collects) {
        // Appends the page, then tells the adapter the load finished so it can ask for more again.
        adapter.addData(collects);
        adapter.loadMoreComplete();
    }

    @Override
    public void showEmpty() {
        // Clears the rows and stops load-more before telling the user there is no data.
        adapter.setNewData(new ArrayList<Shj>());
        adapter.loadMoreEnd();
        CommonUtils.showToast(this, "没有任何数据");
    }

    @Override
    public void showNoMore() {
        adapter.loadMoreEnd();
    }

    /**
     * The list is read again from its first page, so the pages that follow stay in step with the server's.
     */
    @Override
    public void onDeleteSucceed() {
        presenter.loadData();
    }

    @Override
    public void showParamError() {
        CommonUtils.showToast(this, R.string.http_param_error);
    }

    @Override
    public void showConnectionError() {
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    @Override
    public void showError(String message) {
        // An empty server message falls back to the generic service error text.
        CommonUtils.showToast(this, message.equals("") ? getResources().getString(R.string.http_service_error) : message);
    }

    /**
     * The lifestyle rows, with their remove text shown and taking taps.
     */
    static class CollectAdapter extends LifestyleAdapter {
        CollectAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(BaseViewHolder helper, Shj item) {
            // Binds the row as the lifestyle list does, then shows the remove text and registers
            // it as a child click so taps on it reach onItemChildClick.
            super.convert(helper, item);
            helper.setVisible(R.id.adapter_shj_tv_delete, true).addOnClickListener(R.id.adapter_shj_tv_delete);
        }
    }
}
