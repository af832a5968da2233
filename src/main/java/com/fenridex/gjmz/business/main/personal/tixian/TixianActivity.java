/*
 * Shows the user's withdrawable balance, the bound Alipay account and a paged list of withdrawal
 * records, acting as the view side of TixianContract for TixianPresenterImpl. onCreate builds the
 * toolbar and views before it creates the presenter. onResume then reads the Alipay fields from
 * UserManager and calls presenter.loadData, which resets paging and requests the wallet and the
 * first record page together. Results come back through the TixianView callbacks, and the
 * adapter's load-more callback asks the presenter for further pages. Tapping the bind row opens
 * either the bind screen or the withdraw screen, depending on whether Alipay details are stored.
 */
package com.fenridex.gjmz.business.main.personal.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.TixianRecode;
import com.fenridex.gjmz.bean.Wallet;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.main.personal.tixian.bind.TixianBindActivity;
import com.fenridex.gjmz.business.main.personal.tixian.tixian.TixianDoActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现activity
 */
public class TixianActivity extends BaseActivity implements TixianContract.TixianView {
    /**
     * Holds the balance as formatted by showWallet; this same text is passed on as the "money"
     * extra to the withdraw screen.
     */
    private TextView amountText;
    private TextView accountText;
    private LinearLayout bindLayout;

    private RecyclerView recordList;
    private TixianRecodeAdapter adapter;

    private TixianPresenterImpl presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        initToolbar();
        initViews();
        // Created after initViews. The listeners set there read presenter only when they fire, and
        // onResume, which calls loadData, runs only after onCreate returns.
        presenter = new TixianPresenterImpl(this, this);
    }

    @Override
    protected void initToolbar() {
        // The title is cleared in both the custom title view and the Toolbar so that
        // setSupportActionBar shows no default title; the left image acts as a back button that
        // finishes the screen.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbar_tv_title);
        textView.setText("");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView image = (ImageView) findViewById(R.id.toolbar_iv_left);
        image.setVisibility(View.VISIBLE);
        image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                TixianActivity.this.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        amountText = (TextView) findViewById(R.id.tixian_tv_amount);
        accountText = (TextView) findViewById(R.id.tixian_tv_acount);
        bindLayout = (LinearLayout) findViewById(R.id.tixian_ll_bind_alipay);
        recordList = (RecyclerView) findViewById(R.id.tixian_rcv);
        adapter = new TixianRecodeAdapter(this);
        // The check is deferred to a later main-thread message instead of running inside the
        // adapter's callback. Page is 1 only until a non-empty page arrives after the last
        // loadData, so a load-more at page 1 closes the list instead of requesting page 1 again.
        // For example, after a first page of 10 records, page is 2 and load-more fetches page 2.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
            @Override
            public void onLoadMoreRequested() {
                recordList.post(new Runnable(){
                    @Override
                    public void run() {
                        if (presenter.getPage() != 1) {
                            presenter.loadRecords();
                        }else {
                            showNoMoreRecords();
                        }
                    }
                });
            }
        });
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.addItemDecoration(new ListDividerDecoration(this, 0, 1, getResources().getColor(R.color.app_divider)));
        recordList.setAdapter(adapter);
        recordList.addOnItemTouchListener(new OnItemClickListener(){
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        bindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If either Alipay field is empty, the user is sent to bind first. When both are
                // stored, the withdraw screen receives the balance text exactly as displayed, not
                // a number.
                if (UserManager.getInstance(TixianActivity.this).loadUserInfo().getAliPayRealName().equals("") || UserManager.getInstance(TixianActivity.this).loadUserInfo().getAliPayAccount().equals("")) {
                    Intent intent = new Intent(TixianActivity.this, TixianBindActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TixianActivity.this,TixianDoActivity.class);
                    intent.putExtra("money",amountText.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume so that returning from the bind screen shows the newly stored
        // account. loadData also resets page to 1, so the list is replaced rather than appended.
        if (UserManager.getInstance(TixianActivity.this).loadUserInfo().getAliPayRealName().equals("") || UserManager.getInstance(TixianActivity.this).loadUserInfo().getAliPayAccount().equals("")) {
            accountText.setText("");
        }else{
            accountText.setText(UserManager.getInstance(TixianActivity.this).loadUserInfo().getAliPayAccount());
        }
        presenter.loadData();
        // Umeng page tracking starts here and is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("");
    }

    @Override
    public void showWallet(Wallet wallet) {
        amountText.setText(MoneyUtil.formatMoney(wallet.getRemainFree()));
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
    public void showMessage(String msg) {
        // An empty server message falls back to the generic service-error string.
        if (msg.equals("")) {
            msg = getResources().getString(R.string.http_service_error);
        }
        CommonUtils.showToast(this, msg);
    }

    @Override
    public void showRecords(List<TixianRecode> records) {
        adapter.setNewData(records);
    }

    @Override
    public void showEmptyRecords() {
        // Replaces the list with a new empty one and calls loadMoreEnd, so no further load-more
        // requests fire for this data set.
        adapter.setNewData(new ArrayList<TixianRecode>());
        adapter.loadMoreEnd();
    }

    @Override
    public void appendRecords(List<TixianRecode> records) {
        adapter.addData(records);
        // loadMoreComplete ends the current load so that the adapter can request the next page
        // when the user scrolls again.
        adapter.loadMoreComplete();
    }

    @Override
    public void showNoMoreRecords() {
        adapter.loadMoreEnd();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every request subscription so that no later callback updates this finished
        // activity.
        presenter.detach();
    }
}
