package com.fenridex.gjmz.business.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.search.result.SearchResultActivity;
import com.fenridex.gjmz.business.sort.SortActivity;
import com.fenridex.gjmz.util.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * Keyword search: typed words or a tapped hot word open SearchResultActivity in keyword mode; the category
 * browser (SortActivity) opens from here too. Started without extras.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchContract.SearchView {

    private EditText keywordEdit;
    private HotWordAdapter hotWordAdapter;

    private SearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        presenter = new SearchPresenter(this, this);
        presenter.loadData();
    }

    @Override
    protected void initView() {
        keywordEdit = findViewById(R.id.search_et_keyword);
        findViewById(R.id.search_iv_back).setOnClickListener(this);
        findViewById(R.id.search_tv_search).setOnClickListener(this);
        findViewById(R.id.search_tv_sort).setOnClickListener(this);

        hotWordAdapter = new HotWordAdapter();
        RecyclerView hotRecycler = findViewById(R.id.search_rcv_hot);
        hotRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        hotRecycler.setAdapter(hotWordAdapter);
        hotRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                search(hotWordAdapter.getData().get(position).get("word"));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_iv_back:
                finish();
                break;
            case R.id.search_tv_search:
                search(keywordEdit.getText().toString());
                break;
            case R.id.search_tv_sort:
                startActivity(new Intent(this, SortActivity.class));
                break;
            default:
                break;
        }
    }

    /** Opens the results in keyword mode (a non-zero type); blank words are refused. */
    private void search(String word) {
        if (word == null || word.trim().isEmpty()) {
            CommonUtils.showToast(this, R.string.search_empty_keyword);
            return;
        }
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.EXTRA_WORD, word.trim());
        intent.putExtra(SearchResultActivity.EXTRA_TYPE, 1);
        intent.putExtra(SearchResultActivity.EXTRA_NEED_KEY_WORDS, 1);
        startActivity(intent);
    }

    @Override
    public void showHotWords(List<Map<String, String>> words) {
        hotWordAdapter.setNewData(words);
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
        CommonUtils.showToast(this, msg.equals("") ? getResources().getString(R.string.http_service_error) : msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("搜索");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索");
    }
}
