/*
 * Drives the server calls of the VIP purchase screen: checking and choosing a superior, getting an
 * order, paying it through Alipay and confirming it. Each request shows loading, runs on a new
 * thread, answers on the main thread and goes through ResultObserver, which turns the shared codes
 * into view calls and leaves 200 and the request's own refusal to each caller. The paying path is
 * createOrder, then pay on a background thread, then checkOrderStatus posted to payHandler, and
 * last sendPayResult; price and payResult are the state shared along it. Results reach the screen
 * through view and, for payment, as Messages on payHandler.
 */
package com.fenridex.gjmz.business.main.personal.vip;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.Superior;
import com.fenridex.gjmz.util.UserManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

/**
 * 会员：上级推荐人、创建会员订单、支付宝支付与订单确认
 */
public class SuperiorPresenter implements VipContract.Presenter {

    /**
     * The grade a VIP order buys (掌柜).
     */
    private static final int ZHANGGUI_GRADE = 2;

    /**
     * activity is the source of UserManager and of the PayTask; payHandler gets every pay result
     * as a Message and runs the posted order check.
     */
    private Activity activity;
    private VipContract.View2 view;
    private Handler payHandler;

    /**
     * Set by createOrder and sent again by checkOrderStatus, so the check carries the price of the
     * last order this presenter created.
     */
    private String price;
    // 支付宝返回的结果，订单确认后交给payHandler
    private Map<String, String> payResult;

    public SuperiorPresenter(Activity activity, VipContract.View2 view, Handler payHandler) {
        this.activity = activity;
        this.view = view;
        this.payHandler = payHandler;
    }

    /**
     * Does nothing; every request here starts from a user action on the view.
     */
    @Override
    public void loadData() {

    }

    /**
     * Asks the server about the current user's superior by user id. With no Superior in the answer
     * the purchase goes straight on; with one, the view first shows the superior in a dialog.
     */
    @Override
    public void requestVipPurchase() {
        view.showLoading(true);
        UserApi.getService().checkUpgradeUser(token(), deviceId(), UserManager.getInstance(activity).loadUserInfo().getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Result<Superior>>() {
                    @Override
                    void onSuccess(Result<Superior> result) {
                        Superior superior = result.getData();
                        if (superior == null) {
                            view.onSuperiorPurchase();
                        } else {
                            // The dialog gets the superior's three fields as a map under these
                            // keys.
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("phone", superior.getPhone());
                            params.put("nickName", superior.getNickName());
                            params.put("headPic", superior.getHeadPic());
                            view.showSuperiorDialog(params);
                        }
                    }

                    @Override
                    void retry() {
                        // After a re-login the whole request runs again, so token() and deviceId()
                        // are read anew.
                        requestVipPurchase();
                    }
                });
    }

    /**
     * Looks up the person behind a typed phone number, sending no token; the found details replace
     * the dialog's contents, while a 208 refusal closes the dialog instead of showing an error.
     */
    @Override
    public void selectSuperiorGrade(final String phone) {
        view.showLoading(true);
        UserApi.getService().loadPersonInfo(phone)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Result<HashMap<String, String>>>() {
                    @Override
                    void onSuccess(Result<HashMap<String, String>> result) {
                        view.refreshSuperiorDialog(result.getData());
                    }

                    @Override
                    void onRefused(Result<HashMap<String, String>> result) {
                        // 推荐人不存在
                        view.dismissSuperiorDialog();
                    }

                    @Override
                    void retry() {
                        selectSuperiorGrade(phone);
                    }
                });
    }

    /**
     * Sends the chosen phone as the user's superior; on 200 the purchase continues exactly as when
     * no superior existed.
     */
    @Override
    public void confirmSuperiorGrade(final String phone) {
        view.showLoading(true);
        UserApi.getService().submitChangeUpgrade(token(), deviceId(), UserManager.getInstance(activity).loadUserInfo().getId(), phone)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Result>() {
                    @Override
                    void onSuccess(Result result) {
                        view.onSuperiorPurchase();
                    }

                    @Override
                    void retry() {
                        confirmSuperiorGrade(phone);
                    }
                });
    }

    /**
     * Gets a VIP order from the server and pays it with Alipay off the main thread. Only a paid
     * answer ("9000") is confirmed with the server before it reaches payHandler; every other
     * answer goes to payHandler as it is.
     */
    @Override
    public void createOrder(final String price, final String description) {
        // Kept for checkOrderStatus, which runs later from payHandler and has no price argument.
        this.price = price;
        view.showLoading(true);
        // This order request is keyed by the user's name, where the other requests here send the
        // user id.
        UserApi.getService().getOrderNoByVip(token(), deviceId(), UserManager.getInstance(activity).loadUserInfo().getName())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Result>() {
                    @Override
                    void onSuccess(Result result) {
                        // The order string for Alipay comes back in msg, not in data.
                        pay(result.getMsg());
                    }

                    @Override
                    void retry() {
                        createOrder(price, description);
                    }
                });
    }

    /**
     * payV2 does not return until the Alipay flow ends, so it gets its own thread; its map goes
     * either to the server check or straight to payHandler.
     */
    private void pay(final String orderNo) {
        Schedulers.newThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderNo, true);
                if ("9000".equals(result.get("resultStatus"))) {
                    // Stored so checkOrderStatus can forward this same map once the server
                    // confirms; posting runs the check on payHandler's thread rather than on this
                    // pay thread, since the check also touches the view.
                    payResult = result;
                    payHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkOrderStatus(orderNo);
                        }
                    });
                } else {
                    // Any other status skips the server and reaches payHandler at once.
                    sendPayResult(result);
                }
            }
        });
    }

    /**
     * The receiver of what PAY_RESULT gets Alipay's map as obj, either straight from pay or after
     * checkOrderStatus succeeds.
     */
    private void sendPayResult(Map<String, String> result) {
        Message msg = Message.obtain();
        msg.what = VipActivity.PAY_RESULT;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    /**
     * Confirms a paid order with grade 2, the stored price and the order number. 200 forwards
     * payResult; 208 shows order not found; 209, which the shared switch does not know, reaches
     * onOther through default and shows a mismatch; any other code, such as 500, goes on to
     * super.onOther and shows the server's message.
     */
    @Override
    public void checkOrderStatus(final String outTradeNo) {
        view.showLoading(true);
        UserApi.getService().purchaseByPayNotify(token(), deviceId(), ZHANGGUI_GRADE, price, outTradeNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Result>() {
                    @Override
                    void onSuccess(Result result) {
                        sendPayResult(payResult);
                    }

                    @Override
                    void onRefused(Result result) {
                        view.showOrderNotFound();
                    }

                    @Override
                    void onOther(Result result) {
                        if (result.getCode() == 209) {
                            view.showOrderMismatch();
                        } else {
                            super.onOther(result);
                        }
                    }

                    @Override
                    void retry() {
                        checkOrderStatus(outTradeNo);
                    }
                });
    }

    /**
     * Read from the stored user on each call, so a retry after refreshLogin sends the new token.
     */
    private String token() {
        return UserManager.getInstance(activity).loadUserInfo().getToken();
    }

    private String deviceId() {
        return UserManager.getInstance(activity).getOrCreateDeviceId();
    }

    /**
     * The answers every request here shares: 201 param error, 300 log in again and retry, any
     * other code the server's message; 208 is the request's own refusal.
     */
    private abstract class ResultObserver<R extends Result> implements Observer<R> {

        abstract void onSuccess(R result);

        abstract void retry();

        /**
         * By default a refusal is shown like any other code, as the server's message.
         */
        void onRefused(R result) {
            onOther(result);
        }

        void onOther(R result) {
            view.showError(result.getMsg());
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onNext(R result) {
            // Loading is hidden before any branch, also for 300, where retry shows it again.
            view.showLoading(false);
            switch (result.getCode()) {
                case 200:
                    onSuccess(result);
                    break;
                case 201:
                    view.showParamError();
                    break;
                case 208:
                    onRefused(result);
                    break;
                case 300:
                    // token expired: log in again, then retry
                    UserManager.getInstance(activity).refreshLogin(new UserManager.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            // retry() calls the outer request method again with its captured
                            // arguments.
                            retry();
                        }
                    });
                    break;
                default:
                    onOther(result);
                    break;
            }
        }

        /**
         * Any transport or parse failure ends here: loading is hidden and the connection error
         * shown for all, with an extra log line only for HTTP errors and JSON parse errors.
         */
        @Override
        public void onError(Throwable e) {
            view.showLoading(false);
            view.showConnectionError();
            if (e instanceof HttpException) {
                Log.w("===gjbs===", activity.toString() + "连接错误:" + e);
            } else if (e instanceof JsonSyntaxException) {
                Log.w("===gjbs===", activity.toString() + "Json转换错误");
            }
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }
    }
}
