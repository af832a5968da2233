/*
 * Loads the signed-in user's orders page by page, cancels an order and fetches the receivable
 * balance, passing each outcome to an OrderContract.View2. Every request reads the token and
 * device id from UserManager, runs on a new background thread and delivers its result on the
 * Android main thread, where a private handleResult maps the server's result code to a view
 * callback. The only state shared between calls is pageIndex, which both list loaders read and
 * advance. A server code of 300 makes the list loaders refresh the login and then re-issue the
 * same request.
 */
package com.fenridex.gjmz.business.main.personal.order;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.OrderApi;
import com.fenridex.gjmz.bean.Order;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.util.UserManager;

import java.util.List;

import retrofit2.HttpException;

/**
 * Holds no subscription handles, so requests in flight keep running and keep calling the view
 * after the screen goes away.
 */
public class OrderListPresenter implements OrderContract.Presenter {

    /**
     * Used to reach the UserManager singleton and put in front of the warning log text.
     */
    private Context context;
    /**
     * Gets every result, always on the main thread because of observeOn.
     */
    private OrderContract.View2 view;

    /**
     * The next page to request, starting at 1. It advances only after a 200 response that carries
     * orders, so a failed or empty page is asked for again on the next call.
     */
    private int pageIndex = 1;

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * The presenter never resets pageIndex itself, so a caller that wants to reload from the top
     * must set it back to 1 before calling loadOrders.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public OrderListPresenter(Context context, OrderContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void cancelOrder(String orderId) {
        // Token and device id are read on every call rather than cached, so a token renewed by
        // refreshLogin is picked up by the next request.
        String token = UserManager.getInstance(context).loadUserInfo().getToken();
        String deviceId = UserManager.getInstance(context).getOrCreateDeviceId();
        // Cancels by sending the order id through OrderApi's addOrdersNum, and only the result
        // code is examined afterwards.
        OrderApi.getService().addOrdersNum(token, deviceId, orderId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        // The observer is raw-typed, so the value is cast to Result here; a value
                        // of another type would throw ClassCastException.
                        handleResult((Result) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is told about the failure first; the type checks below only
                        // choose the log text.
                        view.onRequestError();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Log.w("===gjbs===", context.toString() + "连接错误:" + exception);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===gjbs===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResult(Result result) {
                        // 200 reports success, while 201 and 208 each have a dedicated view
                        // callback; any other code shows the server's message text.
                        switch (result.getCode()) {
                            case 200:
                                view.onCancelSuccess();
                                break;
                            case 201:
                                view.onStatus201();
                                break;
                            case 208:
                                view.onStatus208();
                                break;
                            default:
                                view.showMessage(result.getMsg());
                                break;
                        }
                    }
                });
    }

    @Override
    public void loadOrders(int status) {
        String token = UserManager.getInstance(context).loadUserInfo().getToken();
        String deviceId = UserManager.getInstance(context).getOrCreateDeviceId();
        // Requests the orders with the given status for the current pageIndex. A 200 response
        // either replaces the list (page 1) or appends to it (later pages).
        OrderApi.getService().viewMyOrdersAllByStatus(token, deviceId, status, pageIndex)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Order>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Result<List<Order>> value) {
                        handleResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRequestError();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Log.w("===gjbs===", context.toString() + "连接错误:" + exception);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===gjbs===", context.toString() + "Json转换错误");
                            // Only in this loader does a JSON parse failure also switch the view
                            // to its empty state, on top of the onRequestError call made above.
                            view.showEmptyView();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResult(Result<List<Order>> result) {
                        switch (result.getCode()) {
                            case 200:
                                // A null list and an empty list are treated the same. On page 1
                                // this means the user has no orders, so both the empty view and
                                // onFirstPageEmpty are called; on a later page it means the end of
                                // the list.
                                if (result.getData() == null || result.getData().size() == 0) {
                                    if (pageIndex == 1) {
                                        view.showEmptyView();
                                        view.onFirstPageEmpty();
                                    } else {
                                        view.onNoMoreData();
                                    }
                                } else {
                                    // Page 1 replaces whatever the view shows, so a reload after
                                    // setPageIndex(1) drops the earlier pages.
                                    if (pageIndex == 1) {
                                        view.setOrders(result.getData());
                                    } else {
                                        view.addOrders(result.getData());
                                    }
                                    // For example, 10 orders on page 1 call setOrders and move
                                    // pageIndex to 2. If page 2 then comes back empty,
                                    // onNoMoreData is called and pageIndex stays at 2.
                                    if (result.getData() != null && result.getData().size() != 0) {
                                        pageIndex++;
                                    }
                                }
                                break;
                            // pageIndex was not advanced on this path, so the retry asks for the
                            // same page again.
                            case 300:
                                // Refresh the login, then retry the request
                                UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Re-enters loadOrders with the same status. Each further
                                        // 300 response starts another refresh-and-retry round, and
                                        // nothing limits how many rounds can run.
                                        loadOrders(status);
                                    }
                                });
                                break;
                            case 201:
                                view.onStatus201();
                                break;
                            // Code 500 currently behaves the same as the default branch.
                            case 500:
                                view.showMessage(result.getMsg());
                                break;
                            default:
                                view.showMessage(result.getMsg());
                                break;
                        }
                    }
                });
    }

    @Override
    public void loadMoreOrders(int status) {
        String token = UserManager.getInstance(context).loadUserInfo().getToken();
        String deviceId = UserManager.getInstance(context).getOrCreateDeviceId();
        // Uses the viewMyOrdersAll endpoint rather than viewMyOrdersAllByStatus, but shares
        // pageIndex and the same paging rules with loadOrders.
        OrderApi.getService().viewMyOrdersAll(token, deviceId, status, pageIndex)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        // Unchecked cast from the raw observer's value. The generic type is not
                        // verified at runtime, so a wrong payload would fail only later, when the
                        // data is used.
                        handleResult((Result<List<Order>>) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRequestError();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Log.w("===gjbs===", context.toString() + "连接错误:" + exception);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===gjbs===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResult(Result<List<Order>> result) {
                        switch (result.getCode()) {
                            case 200:
                                // Unlike loadOrders, an empty first page here shows the empty view
                                // without calling onFirstPageEmpty.
                                if (result.getData() == null || result.getData().size() == 0) {
                                    if (pageIndex == 1) {
                                        view.showEmptyView();
                                    } else {
                                        view.onNoMoreData();
                                    }
                                } else {
                                    if (pageIndex == 1) {
                                        view.setOrders(result.getData());
                                    } else {
                                        view.addOrders(result.getData());
                                    }
                                    if (result.getData() != null && result.getData().size() != 0) {
                                        pageIndex++;
                                    }
                                }
                                break;
                            case 300:
                                // Refresh the login, then retry the request
                                UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The retry runs loadMoreOrders again with the unchanged
                                        // pageIndex.
                                        loadMoreOrders(status);
                                    }
                                });
                                break;
                            case 201:
                                view.onStatus201();
                                break;
                            case 500:
                                view.showMessage(result.getMsg());
                                break;
                            default:
                                view.showMessage(result.getMsg());
                                break;
                        }
                    }
                });
    }

    @Override
    public void loadBalance() {
        String token = UserManager.getInstance(context).loadUserInfo().getToken();
        String deviceId = UserManager.getInstance(context).getOrCreateDeviceId();
        // Fetches the balance as a Float wrapped in a Result.
        OrderApi.getService().receiverMoney(token, deviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        handleResult((Result<Float>) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRequestError();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Log.w("===gjbs===", context.toString() + "连接错误:" + exception);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===gjbs===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResult(Result<Float> result) {
                        switch (result.getCode()) {
                            case 200:
                                // A null or zero balance leaves the view untouched, so a zero
                                // amount is never shown. Any other value is formatted by MoneyUtil
                                // into a string, and that string is parsed back to a float for
                                // showBalance.
                                if (result.getData() != null && result.getData() != 0) {
                                    view.showBalance(Float.parseFloat(MoneyUtil.format(Double.valueOf(result.getData().floatValue()))));
                                }
                                break;
                            case 201:
                                view.onStatus201();
                                break;
                            // Code 208 is accepted silently: no callback and no message.
                            case 208:
                                break;
                            default:
                                view.showMessage(result.getMsg());
                                break;
                        }
                    }
                });
    }
}
