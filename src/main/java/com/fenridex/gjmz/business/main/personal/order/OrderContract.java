/*
 * Pairs the rebate order screen with its presenter. The view gets separate calls for connection
 * errors, codes 201 and 208, server messages, empty and last pages, first and further pages, and
 * the balance.
 */
package com.fenridex.gjmz.business.main.personal.order;

import com.fenridex.gjmz.bean.Order;

import java.util.List;

/**
 * 返佣订单
 */
public class OrderContract {
    interface View2 {
        void onRequestError();
        void onCancelSuccess();
        void onStatus201();
        void onStatus208();
        void showMessage(String msg);
        void showEmptyView();
        void onFirstPageEmpty();
        void onNoMoreData();
        void setOrders(List<Order> orders);
        void addOrders(List<Order> orders);
        void showBalance(float balance);
    }

    interface Presenter {
        void start();
        void cancelOrder(String orderId);
        void loadOrders(int status);
        void loadMoreOrders(int status);
        void loadBalance();
    }
}
