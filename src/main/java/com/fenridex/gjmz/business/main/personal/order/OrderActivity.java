/*
 * Shows rebate orders filtered by a status tab and the balance still to settle, and lets the user
 * submit an order number by hand. Every user action goes to OrderListPresenter, which answers
 * through the View2 methods here. The status field, taken from the checked tab's index, is sent
 * with every order request. Pull to refresh, a tab change and a successful submission each call
 * refresh, which resets the presenter to page 1 before reloading both orders and balance.
 */
package com.fenridex.gjmz.business.main.personal.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Order;
import com.fenridex.gjmz.business.main.personal.AccountPageActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.view.ListDividerDecoration;
import com.fenridex.gjmz.view.OrderAddFragment;
import com.fenridex.gjmz.view.pulltorefresh.PullToRefreshHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 返佣订单: the orders of the chosen status (0 all, 1 to settle, 2 settled, 3 invalid), the rebates still to
 * settle, and an order number added by hand.
 */
public class OrderActivity extends AccountPageActivity implements OrderContract.View2 {
    private TextView balanceText;
    private TextView emptyText;
    private PtrFrameLayout ptrLayout;
    private RecyclerView orderList;
    private OrderAdapter adapter;
    private int status = 0;

    private OrderListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initToolbar(R.string.order_title);
        initViews();
        // refresh uses presenter, so the first refresh runs only after the presenter is built and
        // started.
        presenter = new OrderListPresenter(this, this);
        presenter.start();
        refresh();
    }

    @Override
    protected void initViews() {
        balanceText = (TextView) findViewById(R.id.order_tv_balance);
        emptyText = (TextView) findViewById(R.id.order_tv_empty);
        ptrLayout = (PtrFrameLayout) findViewById(R.id.order_pfl);
        orderList = (RecyclerView) findViewById(R.id.order_rcv);
        adapter = new OrderAdapter(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                orderList.post(new Runnable() {
                    @Override
                    public void run() {
                        // While the page index is still 1, load-more is ended at once without
                        // asking the server; any other index loads the next page for the current
                        // status. The work is posted to the list, so it runs after the adapter
                        // callback returns.
                        if (presenter.getPageIndex() != 1) {
                            presenter.loadMoreOrders(status);
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                });
            }
        });
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderList.addItemDecoration(new ListDividerDecoration(this, 0, 1, getResources().getColor(R.color.app_divider)));
        orderList.setAdapter(adapter);

        new PullToRefreshHelper(ptrLayout, this).init();
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // checkContentCanBePulledDown lets a pull start only when the list is scrolled to
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        ((RadioGroup) findViewById(R.id.order_rg_status)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab index is used directly as the status, so the tabs must be laid out in
                // status order 0 to 3.
                status = group.indexOfChild(group.findViewById(checkedId));
                refresh();
            }
        });

        findViewById(R.id.order_tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderAddFragment fragment = new OrderAddFragment();
                fragment.setOrderListener(new OrderAddFragment.OnOrderSubmitListener() {
                    @Override
                    public void submitOrder(String orderId) {
                        // The number typed in the dialog is passed to presenter.cancelOrder;
                        // success comes back through onCancelSuccess, which shows
                        // order_add_success and refreshes.
                        presenter.cancelOrder(orderId);
                    }
                });
                fragment.show(getSupportFragmentManager(), "order_add");
            }
        });
    }

    private void refresh() {
        // The page index goes back to 1 before loadOrders, and the load-more handler reads that
        // same index to decide whether to ask for more.
        presenter.setPageIndex(1);
        presenter.loadOrders(status);
        presenter.loadBalance();
    }

    @Override
    public void onRequestError() {
        // The callbacks that end a first-page load (this one, onStatus201, showMessage,
        // showEmptyView and setOrders) call refreshComplete so the pull-to-refresh header closes.
        ptrLayout.refreshComplete();
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    @Override
    public void onCancelSuccess() {
        CommonUtils.showToast(this, R.string.order_add_success);
        refresh();
    }

    @Override
    public void onStatus201() {
        ptrLayout.refreshComplete();
        CommonUtils.showToast(this, R.string.http_param_error);
    }

    @Override
    public void onStatus208() {
        CommonUtils.showToast(this, R.string.order_add_refused);
    }

    @Override
    public void showMessage(String msg) {
        ptrLayout.refreshComplete();
        // An empty server message is replaced with the http_service_error text, so the toast has
        // something to show.
        if (msg.equals("")) {
            msg = getResources().getString(R.string.http_service_error);
        }
        CommonUtils.showToast(this, msg);
    }

    @Override
    public void showEmptyView() {
        ptrLayout.refreshComplete();
        // Clearing the adapter as well as showing emptyText keeps orders of the previous status
        // from staying on screen.
        adapter.setNewData(new ArrayList<Order>());
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFirstPageEmpty() {
        // This and onNoMoreData end load-more the same way, so the footer stops asking for further
        // pages.
        adapter.loadMoreEnd();
    }

    @Override
    public void onNoMoreData() {
        adapter.loadMoreEnd();
    }

    @Override
    public void setOrders(List<Order> orders) {
        ptrLayout.refreshComplete();
        emptyText.setVisibility(View.GONE);
        // setNewData replaces the whole list, whereas addOrders appends and then marks the
        // load-more step complete so the next one can start.
        adapter.setNewData(orders);
    }

    @Override
    public void addOrders(List<Order> orders) {
        adapter.addData(orders);
        adapter.loadMoreComplete();
    }

    @Override
    public void showBalance(float balance) {
        // The float balance goes through MoneyUtil.formatMoney before display.
        balanceText.setText(MoneyUtil.formatMoney(balance));
    }
}
