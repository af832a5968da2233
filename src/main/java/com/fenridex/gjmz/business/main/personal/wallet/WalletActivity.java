/*
 * Shows the wallet's balance and totals, pages its records into a list with load-more, and opens
 * the withdrawal page. onResume asks the presenter for the wallet each time the page shows, so
 * figures and the first records page refresh after returning from withdrawing; scrolling to the
 * end asks for the next page, and the presenter answers through showWallet and showDetails.
 */
package com.fenridex.gjmz.business.main.personal.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Wallet;
import com.fenridex.gjmz.bean.WalletDetail;
import com.fenridex.gjmz.business.main.personal.AccountPageActivity;
import com.fenridex.gjmz.business.main.personal.tixian.TixianActivity;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.view.ListDividerDecoration;

import java.util.List;

/**
 * 我的钱包: the balance and its totals, the wallet's records, and the way to withdraw.
 */
public class WalletActivity extends AccountPageActivity implements WalletContract.WalletView {
    private TextView remainText;
    private TextView backText;
    private TextView joinText;
    private TextView totalText;
    private RecyclerView detailList;
    private WalletDetailAdapter adapter;

    /**
     * Created after initViews; the load-more listener reads it only when it fires.
     */
    private WalletPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initToolbar(R.string.wallet_title);
        initViews();
        presenter = new WalletPresenterImpl(this, this);
    }

    @Override
    protected void initViews() {
        remainText = (TextView) findViewById(R.id.wallet_tv_remain);
        backText = (TextView) findViewById(R.id.wallet_tv_back);
        joinText = (TextView) findViewById(R.id.wallet_tv_join);
        totalText = (TextView) findViewById(R.id.wallet_tv_total);
        detailList = (RecyclerView) findViewById(R.id.wallet_rcv);
        adapter = new WalletDetailAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posted so the request starts after the adapter's load-more callback has
                // returned, not from inside it.
                detailList.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadDetails();
                    }
                });
            }
        });
        detailList.setLayoutManager(new LinearLayoutManager(this));
        detailList.addItemDecoration(new ListDividerDecoration(this, 0, 1, getResources().getColor(R.color.app_divider)));
        detailList.setAdapter(adapter);

        findViewById(R.id.wallet_tv_tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WalletActivity.this, TixianActivity.class));
            }
        });
    }

    /**
     * Runs on every showing of the page, including the first, and page numbering restarts through
     * loadData's showDetails with page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadData();
    }

    @Override
    public void showWallet(Wallet wallet) {
        // All four figures go through MoneyUtil.formatMoney, the same format as the record
        // amounts.
        remainText.setText(MoneyUtil.formatMoney(wallet.getRemainFree()));
        backText.setText(MoneyUtil.formatMoney(wallet.getBackFree()));
        joinText.setText(MoneyUtil.formatMoney(wallet.getJoinFree()));
        totalText.setText(MoneyUtil.formatMoney(wallet.getTotalFree()));
    }

    @Override
    public void showDetails(int page, List<WalletDetail> details) {
        // page is 1 for the records loadData brings and the presenter's counter for later pages;
        // showPage from AccountPageActivity gets both.
        showPage(adapter, page, details);
    }
}
