package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Alibaba Baichuan SDK: the user's Taobao orders page, for an order status, all orders or not. */
public class AlibcMyOrdersPage extends AlibcBasePage {

    private final int status;
    private final boolean allOrders;

    public AlibcMyOrdersPage(int status, boolean allOrders) {
        this.status = status;
        this.allOrders = allOrders;
    }

    @Override
    public String toString() {
        return "my orders (status " + status + (allOrders ? ", all" : "") + ")";
    }
}
