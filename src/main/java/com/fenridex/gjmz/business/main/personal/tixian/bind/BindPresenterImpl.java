/*
 * Submits the user's Alipay real name, ID card number and account through UserApi and reports the
 * outcome to a BindContract.BindView. The request carries the stored token and device id, runs on
 * a new thread and delivers on the main thread. Its subscription goes into a CompositeDisposable
 * that detach disposes. Responses are routed by result code, and transport or parse failures are
 * reported as connection errors.
 */
package com.fenridex.gjmz.business.main.personal.tixian.bind;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.util.UserManager;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * 绑定账号
 */
public class BindPresenterImpl implements BindContract.BindPresenter {
    private Context context;
    private BindContract.BindView view;
    private int page = 1;
    private CompositeDisposable disposables = new CompositeDisposable();

    public BindPresenterImpl(Context context, BindContract.BindView view) {
        this.context = context;
        this.view = view;
    }

    public int getPage() {
        return this.page;
    }

    /**
     * After disposal, subscriptions added later, such as a retry after a login refresh, are
     * disposed at once.
     */
    public void detach() {
        disposables.dispose();
    }

    @Override
    public void loadData() {
        //实现父类方法
    }

    @Override
    public void bindAlipay(final String realName, final String idCard, final String accont){
        UserApi.getService()
                .updateAliPayAccount(UserManager.getInstance(context).loadUserInfo().getToken(), UserManager.getInstance(context).getOrCreateDeviceId(), realName, idCard, accont)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull    Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Only the code and message of the Result are read, so it is cast without
                        // a data type.
                        handleBindResult((Result) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure shows the same connection error; HTTP and JSON parse
                        // errors differ only in how they are logged.
                        view.showConnectionError();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Log.w("", context.toString() + "" + exception);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("", context.toString() + "");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleBindResult(final Result result) {
                        // Code 200 reports success and 201 reports a binding failure. Any code
                        // other than these and 300 shows the server message.
                        switch (result.getCode()) {
                            case 200:
                                view.showBindSuccess();
                                break;
                            case 201:
                                view.showBindFailure();
                                break;
                            case 300:
                                // On code 300 the login is refreshed, and bindAlipay runs again
                                // with the same values only from the success callback.
                                UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        bindAlipay(realName, idCard, accont);
                                    }
                                });
                                break;
                            default:
                                view.showMessage(result.getMsg());
                        }
                    }
                });
    }

}
