/*
 * Shows a two-level category browser: a single-column list of first-level categories and a
 * three-column grid of second-level entries topped by a header with the selected category's title,
 * intro and image. After the views are built, the presenter fetches first-level categories and
 * hands them to showCategories, which selects the first one and asks the presenter for its
 * sub-categories. Those arrive in showSecondCategories and replace the grid data. Tapping a
 * first-level row repeats that cycle for its position, and tapping a grid cell opens the search
 * result screen for the header title and that cell's name.
 */
package com.fenridex.gjmz.business.sort;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Classification;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.search.SearchActivity;
import com.fenridex.gjmz.business.search.result.SearchResultActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class SortActivity extends BaseActivity implements View.OnClickListener, SortContract.SortContractView {

    private ImageView backButton;
    private LinearLayout searchLayout;
    private RecyclerView firstRecycler;
    private RecyclerView secondRecycler;

    private SortFirstAdapter firstAdapter;
    private SortSecondAdapter secondAdapter;

    private ImageView headerImage;
    private TextView headerTitle;
    private TextView headerBgTitle;

    private SortPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        initView();
        // The presenter is created after initView because its callbacks write into the adapters
        // and header views that initView creates.
        presenter = new SortPresenter(this, this);
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the presenter's subscriptions stops any pending request from calling back into
        // this finished activity.
        presenter.detach();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.sort_iv_back);
        searchLayout = (LinearLayout) findViewById(R.id.sort_ll_search);
        firstRecycler = (RecyclerView) findViewById(R.id.sort_rcv_fir_sort);
        secondRecycler = (RecyclerView) findViewById(R.id.sort_rcv_sec_sort);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SortActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        //初始化适配器
        firstAdapter = new SortFirstAdapter(this);
        secondAdapter = new SortSecondAdapter(this);

        //设置二级分类头部RecyclerViewHeader
        View header = getLayoutInflater().inflate(R.layout.header_sort, null);
        headerImage = (ImageView) header.findViewById(R.id.header_sort_iv_bg);
        headerTitle = (TextView) header.findViewById(R.id.header_sort_tv_title);
        headerBgTitle = (TextView) header.findViewById(R.id.header_sort_tv_bg_title);
        secondAdapter.addHeaderView(header);

        //设置RecyclerView
        firstRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Three columns per row; each cell is drawn by SortSecondAdapter.
        secondRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        firstRecycler.setAdapter(firstAdapter);
        secondRecycler.setAdapter(secondAdapter);

        //一级分类点击刷新二级菜单的Item
        firstRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moves the red highlight to the tapped row; the adapter redraws the whole list.
                firstAdapter.setSelectedPosition(position);

                //刷新Header
                headerTitle.setText(firstAdapter.getData().get(position).getName());
                // The header text changes at once, but the grid keeps its current items until the
                // second-level response arrives in showSecondCategories.
                presenter.loadSecondCategories(firstAdapter.getData().get(position).getName());
                headerBgTitle.setText(firstAdapter.getData().get(position).getIntro());
                ImageLoader.loadImageNoPlaceholder(SortActivity.this, firstAdapter.getData().get(position).getUrl(), headerImage);

            }
        });

        //二级分类点击进行搜索，Title是根据位置刷新的，点击属于哪一项就是哪个Title
        secondRecycler.addOnItemTouchListener(new OnItemClickListener() {
            // The "name" extra comes from the header title, which holds the first-level category
            // last selected, and "sec" comes from the tapped cell's map.
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 显示归类后的结果页
                Intent intent = new Intent(SortActivity.this, SearchResultActivity.class);
                // 名称
                intent.putExtra("name", headerTitle.getText().toString());
                // 二级名称
                intent.putExtra("sec", secondAdapter.getData().get(position).get("name"));
                // 不需要关键字
                intent.putExtra("needKeyWords", 0);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Routes by view id: the back icon finishes the activity, the search bar opens SearchActivity,
     * and any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_iv_back:
                finish();
                break;
            case R.id.sort_ll_search:
                startActivity(new Intent(SortActivity.this, SearchActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public void showCategories(List<Classification.Cate> categories) {
        // New data replaces the list, then position 0 is highlighted; the list must hold at least
        // one category, because get(0) on an empty list throws.
        firstAdapter.setNewData(categories);
        firstAdapter.setSelectedPosition(0);

        //更新二级分类列表
        headerTitle.setText(firstAdapter.getData().get(0).getName());
        // Loading the first category's children here fills the grid on first display without a
        // tap.
        presenter.loadSecondCategories(firstAdapter.getData().get(0).getName());

        //刷新Header
        headerBgTitle.setText(firstAdapter.getData().get(0).getIntro());
        ImageLoader.loadImageNoPlaceholder(SortActivity.this, firstAdapter.getData().get(0).getUrl(), headerImage);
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
    public void showError(String msg) {
        // A null msg throws here; an empty one is replaced by the generic service error string.
        CommonUtils.showToast(this, msg.equals("") ? getResources().getString(R.string.http_service_error) : msg);
    }

    @Override
    public void showSecondCategories(List<Map<String, String>> categories) {
        // Only the item data is replaced; the header view added in initView stays in place.
        secondAdapter.setNewData(categories);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart("");
    }
    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd("");
    }
}
