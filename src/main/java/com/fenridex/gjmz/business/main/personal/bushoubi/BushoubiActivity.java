/*
 * Shows the back-account amount and a paged list of its records. BushoubiPresenterImpl fetches
 * both and calls showAmount and showRecords. The records go to the base class's showPage together
 * with the page they belong to, and further pages are requested when the adapter's load-more
 * listener fires.
 */
package com.fenridex.gjmz.business.main.personal.bushoubi;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Bushoubi;
import com.fenridex.gjmz.business.main.personal.AccountPageActivity;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.view.ListDividerDecoration;

import java.util.List;

/**
 * 捕手币: the amount and where it came from.
 */
public class BushoubiActivity extends AccountPageActivity implements BushoubiContract.BushoubiView {
    private TextView amountText;
    private RecyclerView recordList;
    private BushoubiAdapter adapter;

    private BushoubiPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bushoubi);
        initToolbar(R.string.bushoubi_title);
        initViews();
        // Created after initViews; the load-more listener reads the presenter field only when it
        // fires, not when it is built.
        presenter = new BushoubiPresenterImpl(this, this);
        presenter.loadData();
    }

    @Override
    protected void initViews() {
        amountText = (TextView) findViewById(R.id.bushoubi_tv_amount);
        recordList = (RecyclerView) findViewById(R.id.bushoubi_rcv);
        adapter = new BushoubiAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posted to the list so the request starts on a later turn of the main thread,
                // outside the adapter pass that asked for more.
                recordList.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadRecords();
                    }
                });
            }
        });
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.addItemDecoration(new ListDividerDecoration(this, 0, 1, getResources().getColor(R.color.app_divider)));
        recordList.setAdapter(adapter);
    }

    @Override
    public void showAmount(double amount) {
        // A null amount has already been turned into 0 by the presenter.
        amountText.setText(MoneyUtil.format(amount));
    }

    @Override
    public void showRecords(int page, List<Bushoubi> records) {
        // Hands the adapter, the number of the page requested and its records to showPage from
        // AccountPageActivity.
        showPage(adapter, page, records);
    }
}
