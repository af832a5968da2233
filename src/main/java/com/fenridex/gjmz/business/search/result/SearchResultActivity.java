/*
 * Shows a scrolling list of goods for a keyword search or a category section and opens a chosen
 * item in a web page. onCreate builds the toolbar and list, registers a login broadcast receiver,
 * then creates a SearchResultPresenter from the intent extras and asks it for the first page. The
 * presenter calls back through the View2 methods to fill the list, append to it, end it or show
 * errors. The adapter's load-more callback asks the presenter for further pages. Item taps need an
 * app login, and coupon taps also need an Alibc login, before a WebCommonActivity starts.
 */
package com.fenridex.gjmz.business.search.result;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.bean.HomeGoods;
import com.fenridex.gjmz.broadcast.AccountReceiver;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.main.newhome.GoodsAdapter;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements SearchResultContract.View2 {

    /**
     * Intent extra keys read in onCreate and initToolbar. EXTRA_TYPE 0 marks a category search,
     * and any other value marks a keyword search.
     */
    public static final String EXTRA_WORD = "word";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_SEC = "sec";
    public static final String EXTRA_NEED_KEY_WORDS = "needKeyWords";

    private LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    private GoodsAdapter goodsAdapter;

    private SearchResultPresenter presenter;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    AccountReceiver loginReceiver = new AccountReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and the adapter are built before the presenter exists, because presenter callbacks
        // such as showGoods use goodsAdapter right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initToolbar();
        initViews();
        registerLoginReceiver();

        // The type and needKeyWords extras default to 0 when absent, which selects a category
        // search.
        presenter = new SearchResultPresenter(this, this,
                getIntent().getIntExtra(EXTRA_NEED_KEY_WORDS, 0),
                getIntent().getIntExtra(EXTRA_TYPE,0)
                );
        presenter.setCategoryName(getIntent().getStringExtra(EXTRA_NAME));
        presenter.setSection(getIntent().getStringExtra(EXTRA_SEC));
        presenter.setKeywords(getIntent().getStringExtra(EXTRA_WORD));

        // Runs only after all three setters, because the search methods read keywords, category
        // name and section from the presenter's fields.
        presenter.loadData();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.toolbar_tv_title);
        // In the category case the title is the section name from EXTRA_SEC. In the keyword case
        // it is a fixed search-results label.
        if (getIntent().getIntExtra(EXTRA_TYPE,0)==0)//分类过来的
            title.setText(getIntent().getStringExtra(EXTRA_SEC));
        else
            title.setText("搜索结果");
        // Clears the built-in title so only the custom TextView title shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView back = findViewById(R.id.toolbar_iv_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(this, "正在加载...");
        recyclerView = findViewById(R.id.search_result_rcv);
        goodsAdapter = new GoodsAdapter(this);
        // The adapter calls this when the user scrolls to the end of the list. The request is
        // posted to the RecyclerView so it runs on a later main-loop turn instead of inside the
        // adapter's own callback.
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // page stays 1 until a first page with items has arrived, so a load-more
                        // fired before then starts no request. After a 20-item first page, page is
                        // 2 and this call fetches page 2.
                        if (presenter.getPage() != 1) {
                            presenter.loadData();
                        }
                    }
                });
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(goodsAdapter);

        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Logged-in users first have the item id passed to submitFeedback. The detail URL
                // then opens with the user's VIP grade added as "&vg=", and the web page gets the
                // goods name and sharing turned on.
                if (UserManager.getInstance(SearchResultActivity.this).isLoggedIn())
                {//已经登录
                    UserManager.getInstance(SearchResultActivity.this).submitFeedback(goodsAdapter.getData().get(position).getId());
                    Intent intent = new Intent(SearchResultActivity.this, WebCommonActivity.class);
                    // The grade is joined with "&", so the detail URL is expected to already carry
                    // a query string.
                    intent.putExtra("url", goodsAdapter.getData().get(position).getDetail() + "&vg=" + UserManager.getInstance(SearchResultActivity.this).loadUserInfo().getVipGrade());
                    intent.putExtra("share", true);
                    intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                    startActivity(intent);
                }else{//没有登录
                    // Users who are not logged in go to the login screen instead, which slides up
                    // from the bottom.
                    Intent intent = new Intent(SearchResultActivity.this, LoginTransitionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_up, 0);
                }
             }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the coupon-count view are handled; other child views are ignored.
                if (view.getId() == R.id.adapter_home_goods_tv_lingquan_count) {
                    if (UserManager.getInstance(SearchResultActivity.this).isLoggedIn())
                    {//已经登录
                        // A coupon tap needs both the app login and the Alibc login before any
                        // page opens.
                        if (AlibcLogin.getInstance().isLogin())
                        {//已经登录淘宝

                            UserManager.getInstance(SearchResultActivity.this).submitFeedback(goodsAdapter.getData().get(position).getId());
                            // Coupon goods open their coupon URL without the VIP grade; other
                            // goods open the detail URL with "&vg=" added, as a plain item tap
                            // does.
                            if (goodsAdapter.getData().get(position).isCoupon()){
                                Intent intent;
                                intent = new Intent(SearchResultActivity.this, WebCommonActivity.class);
                                intent.putExtra("url", goodsAdapter.getData().get(position).getCpUrl());
                                intent.putExtra("share", true);
                                intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());

                                startActivity(intent);
                            }
                            else {
                                Intent intent = new Intent(SearchResultActivity.this,WebCommonActivity.class);
                                intent.putExtra("url", goodsAdapter.getData().get(position).getDetail() + "&vg=" + UserManager.getInstance(SearchResultActivity.this).loadUserInfo().getVipGrade());
                                intent.putExtra("share", true);
                                intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());;
                                startActivity(intent);
                            }

                        }else{
                            // Shows the Alibc login. The item is opened only if that login
                            // succeeds, with the same coupon or detail choice as above. A failed
                            // login only shows a toast.
                            AlibcLogin.getInstance().showLogin(SearchResultActivity.this, new AlibcLoginCallback() {
                                @Override
                                public void onSuccess() {
                                    UserManager.getInstance(SearchResultActivity.this).submitFeedback(goodsAdapter.getData().get(position).getId());
                                    Toast.makeText(SearchResultActivity.this, "登录成功 ", Toast.LENGTH_LONG).show();
                                    if (goodsAdapter.getData().get(position).isCoupon()){
                                        Intent intent;
                                        intent = new Intent(SearchResultActivity.this, WebCommonActivity.class);
                                        intent.putExtra("url", goodsAdapter.getData().get(position).getCpUrl());
                                        intent.putExtra("share", true);
                                        intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                                        startActivity(intent);
                                    }
                                    else {
                                        Intent intent = new Intent(SearchResultActivity.this, WebCommonActivity.class);
                                        intent.putExtra("url", goodsAdapter.getData().get(position).getDetail() + "&vg=" + UserManager.getInstance(SearchResultActivity.this).loadUserInfo().getVipGrade());
                                        intent.putExtra("share", true);
                                        intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                                        startActivity(intent);
                                    }

                                }
                                @Override
                                public void onFailure(int code, String msg) {
                                    Toast.makeText(SearchResultActivity.this, "登录失败 ", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }else{
                        //登录
                        Intent intent = new Intent(SearchResultActivity.this, LoginTransitionActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slide_up, 0);
                    }
                }

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }


    /**
     * The listener is empty, so the receiver runs only its own handling of the
     * "gjbs_login_success" broadcast.
     */
    private void registerLoginReceiver() {
        loginReceiver.setRegisterListener(new AccountReceiver.RegisterListener() {
            @Override
            public void onRegister() {
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("gjbs_login_success");
        registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the Alibc trade SDK when this screen is destroyed, next to unregistering the
        // receiver added in onCreate.
        AlibcTradeSDK.destory();
        unregisterReceiver(loginReceiver);
    }

    @Override
    public void showGoods(HomeGoods goods) {
        // Replaces the whole list; the presenter calls this only for page 1.
        goodsAdapter.setNewData(goods.getInfo());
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
        // An empty server message falls back to the generic service-error string.
        CommonUtils.showToast(this, msg.equals("") ? getResources().getString(R.string.http_service_error) : msg);
    }

    @Override
    public void showEmptyResult() {
        // Clears the list, then loadMoreEnd stops any further load-more requests for this search.
        goodsAdapter.setNewData(new ArrayList<Goods>());
        CommonUtils.showToast(this, "搜索不到商品");
        goodsAdapter.loadMoreEnd();
    }


    @Override
    public void appendGoods(List<Goods> info) {
        // loadMoreComplete re-arms the adapter so scrolling to the end can request the next page
        // again.
        goodsAdapter.addData(info);
        goodsAdapter.loadMoreComplete();
    }

    @Override
    public void showNoMore() {
        // Called when a later page comes back empty, so the adapter stops asking for more.
        goodsAdapter.loadMoreEnd();
    }



    @Override
    public void setLoading(boolean isLoading) {
        loadingDialog.setLoadingVisible(isLoading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same name in onResume and onPause, so analytics can match
        // each start with its end.
        MobclickAgent.onPageStart("搜索结果");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索结果");
    }
}
