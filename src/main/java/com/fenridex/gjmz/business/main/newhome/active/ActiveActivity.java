/*
 * Shows a paged list of goods for one home-page activity, chosen by the title, keyword and type
 * extras of the launching intent. onCreate builds the toolbar and list, registers a login
 * broadcast receiver, then creates an ActivePresenter and asks it for the first page. The
 * presenter answers through the ListView methods, which replace, append or end the list and show
 * errors and the loading dialog. Tapping a row needs an app login, and tapping its coupon label
 * also needs an Alibc login, before a web page for the goods opens. onDestroy detaches the
 * presenter and unregisters the receiver.
 */
package com.fenridex.gjmz.business.main.newhome.active;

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
import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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

public class ActiveActivity extends BaseActivity implements
        ActiveContract.ListView {

    /**
     * Intent extra holding the toolbar title; it is also appended to the analytics page name in
     * onResume and onPause.
     */
    public static final String EXTRA_TITLE = "title";
    /**
     * Int intent extra, default 0, passed to the presenter as its keyWords value for the goods
     * query.
     */
    public static final String EXTRA_NEED_KEY_WORDS = "needKeyWords";
    /**
     * Int intent extra, default 0, passed to the presenter as the goods type for the query.
     */
    public static final String EXTRA_TYPE = "type";
    private RecyclerView recyclerView;
    private GoodsAdapter goodsAdapter;
    private LoadingDialog loadingDialog;
    private ActivePresenter presenter;

    /**
     * Receives the "gjbs_login_success" broadcast while the activity lives; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    AccountReceiver loginReceiver = new AccountReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the search-result layout, which supplies the toolbar views and the
        // search_result_rcv list looked up below.
        setContentView(R.layout.activity_search_result);
        initToolbar();
        initRecyclerView();
        registerLoginReceiver();
        presenter = new ActivePresenter(this, this, getIntent().getIntExtra(EXTRA_NEED_KEY_WORDS, 0), getIntent().getIntExtra(EXTRA_TYPE, 0));
        // Requests page 1; the answer arrives on the main thread through showHomeGoods, showEmpty
        // or one of the error methods.
        presenter.loadData();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        ((TextView) findViewById(R.id.toolbar_tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The left toolbar icon is made visible and works as a back button that finishes the
        // activity.
        ImageView left = (ImageView) findViewById(R.id.toolbar_iv_left);
        left.setVisibility(View.VISIBLE);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        loadingDialog = new LoadingDialog(this, "正在加载...");
        recyclerView = (RecyclerView) findViewById(R.id.search_result_rcv);

        goodsAdapter = new GoodsAdapter(this);
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request is posted to the RecyclerView so it runs after the adapter's
                // callback returns. It is skipped while page is still 1, because page only moves
                // past 1 once the first page arrives with goods, so a second first-page request
                // cannot overlap the one from loadData.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter.getPage() != 1) {
                            presenter.loadMore();
                        }
                    }
                });
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A logged-in user's row tap records the goods id and opens the detail page with "&vg="
        // and the VIP grade appended. For example, a detail of ".../item?id=7" with grade 2 gives
        // ".../item?id=7&vg=2". Without an app login, the login screen slides up instead.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UserManager.getInstance(ActiveActivity.this).isLoggedIn()) {
                    UserManager.getInstance(ActiveActivity.this).submitFeedback(goodsAdapter.getData().get(position).getId());
                    Intent intent = new Intent(ActiveActivity.this, WebCommonActivity.class);
                    intent.putExtra("url", goodsAdapter.getData().get(position).getDetail() + "&vg=" + UserManager.getInstance(ActiveActivity.this).loadUserInfo().getVipGrade());
                    intent.putExtra("share", true);
                    intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActiveActivity.this, LoginTransitionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_up, 0);
                }
            }
        });
        // Only the coupon label inside a row reacts; taps on any other child view do nothing.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.adapter_home_goods_tv_lingquan_count) {
                    // Three checks run in order: app login, then Alibc login, then whether the
                    // item has a coupon. A coupon item opens its coupon URL without the VIP grade,
                    // and any other item opens the detail URL with "&vg=" and the grade, as a row
                    // tap does.
                    if (UserManager.getInstance(ActiveActivity.this).isLoggedIn()) {
                        if (AlibcLogin.getInstance().isLogin()) {
                            UserManager.getInstance(ActiveActivity.this).submitFeedback(goodsAdapter.getData().get(position).getId());
                            if (goodsAdapter.getData().get(position).isCoupon()) {
                                Intent intent = new Intent(ActiveActivity.this, WebCommonActivity.class);
                                intent.putExtra("url", goodsAdapter.getData().get(position).getCpUrl());
                                intent.putExtra("share", true);
                                intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ActiveActivity.this, WebCommonActivity.class);
                                intent.putExtra("share", true);
                                intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                                intent.putExtra("url", goodsAdapter.getData().get(position).getDetail() + "&vg=" + UserManager.getInstance(ActiveActivity.this).loadUserInfo().getVipGrade());
                                startActivity(intent);
                            }
                        } else {
                            // Without an Alibc session the click is recorded before the Alibc
                            // login dialog appears, so it counts whether or not that login
                            // succeeds.
                            UserManager.getInstance(ActiveActivity.this).submitFeedback(goodsAdapter.getData().get(position).getId());
                            // On success the same coupon-or-detail choice runs for the position
                            // captured when the label was tapped; on failure only a toast is
                            // shown.
                            AlibcLogin.getInstance().showLogin(ActiveActivity.this, new AlibcLoginCallback() {
                                @Override
                                public void onSuccess() {
                                    Toast.makeText(ActiveActivity.this, "登录成功 ", Toast.LENGTH_LONG).show();
                                    if (goodsAdapter.getData().get(position).isCoupon()) {
                                        Intent intent = new Intent(ActiveActivity.this, WebCommonActivity.class);
                                        intent.putExtra("url", goodsAdapter.getData().get(position).getCpUrl());
                                        intent.putExtra("share", true);
                                        intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(ActiveActivity.this, WebCommonActivity.class);
                                        intent.putExtra("url", goodsAdapter.getData().get(position).getDetail() + "&vg=" + UserManager.getInstance(ActiveActivity.this).loadUserInfo().getVipGrade());
                                        intent.putExtra("share", true);
                                        intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    Toast.makeText(ActiveActivity.this, "登录失败 ", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        // When the user is not logged into the app, the coupon label leads to the
                        // same sliding login screen as a row tap.
                        Intent intent = new Intent(ActiveActivity.this, LoginTransitionActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slide_up, 0);
                    }
                }
            }
        });
        recyclerView.setAdapter(goodsAdapter);
    }

    /**
     * 监听登录广播
     */
    private void registerLoginReceiver() {
        loginReceiver.setRegisterListener(new AccountReceiver.RegisterListener() {

            @Override
            public void onRegister() {

            }
        });
        // Only the "gjbs_login_success" action reaches the receiver; this registration is matched
        // by unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("gjbs_login_success");
        registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    public void showHomeGoods(HomeGoods homeGoods) {
        // A page 1 result replaces whatever the list holds with the fetched goods.
        goodsAdapter.setNewData(homeGoods.getInfo());
    }

    @Override
    public void showParamError() {
        CommonUtils.showToast(ActiveActivity.this, R.string.http_param_error);
        // Each error path ends the adapter's pending load-more state, so the list no longer shows
        // a load in progress.
        goodsAdapter.loadMoreComplete();
    }

    @Override
    public void showConnectionError() {
        CommonUtils.showToast(ActiveActivity.this, R.string.http_connection_error);
        goodsAdapter.loadMoreComplete();
    }

    @Override
    public void showError(String msg) {
        // An empty server message falls back to the generic service-error string.
        CommonUtils.showToast(ActiveActivity.this, msg.equals("") ? getResources().getString(R.string.http_service_error) : msg);
        goodsAdapter.loadMoreComplete();
    }

    @Override
    public void showEmpty() {
        // An empty first page clears the list and marks load-more as ended, so no further page is
        // requested.
        goodsAdapter.setNewData(new ArrayList<Goods>());
        goodsAdapter.loadMoreEnd();
        CommonUtils.showToast(ActiveActivity.this, "搜索不到商品");
    }

    @Override
    public void appendGoods(List<Goods> goodsInfo) {
        // Later pages are added after the current rows, and the load-more state is then reset for
        // the next page.
        goodsAdapter.addData(goodsInfo);
        goodsAdapter.loadMoreComplete();
    }

    @Override
    public void showNoMoreData() {
        // A later page came back with no goods, so loading more stops.
        goodsAdapter.loadMoreEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the presenter's subscriptions stops pending responses from calling back into
        // this finished activity.
        presenter.detach();
        AlibcTradeSDK.destory();
        unregisterReceiver(loginReceiver);
    }

    @Override
    public void showLoading(boolean toShow) {
        // The presenter passes true only when requesting page 1, and false when a response or
        // error arrives.
        loadingDialog.setLoadingVisible(toShow);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name joins a fixed prefix with the title extra, and onPause ends the
        // same name.
        MobclickAgent.onPageStart("首页推荐活动详情" + getIntent().getStringExtra(EXTRA_TITLE));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页推荐活动详情" + getIntent().getStringExtra(EXTRA_TITLE));
    }
}
