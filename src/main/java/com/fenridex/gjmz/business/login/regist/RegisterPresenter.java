/*
 * Sends one registration request per register call and turns the outcome into view callbacks. Each
 * call shows the loading state, runs the request on a new thread and delivers results on the main
 * thread. Every subscription goes into one shared CompositeDisposable, so detach cancels all of
 * them at once. A response passes through handleResult, which hides loading and picks a callback
 * by result code; a transport or parse failure hides loading and reports a connection error.
 */
package com.fenridex.gjmz.business.login.regist;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.util.UserManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class RegisterPresenter implements RegisterContract.RegisterPresenterContract {

    private Context context;

    private RegisterContract.RegisterView view;

    /**
     * Once disposed, a CompositeDisposable disposes anything added afterwards, so requests started
     * after detach are cancelled immediately.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    public RegisterPresenter(Context context, RegisterContract.RegisterView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void detach() {
        disposables.dispose();
    }

    @Override
    public void register(String tel, String password, String code, String nickname) {
        view.setLoading(true);
        // The password leaves the device Base64-encoded without line breaks, and the device id
        // comes from UserManager, created there if it does not yet exist.
        UserApi.getService()
                .checkCodeAndRegistWithPass(2, UserManager.getInstance(context).getOrCreateDeviceId(), tel, Base64.encodeToString(password.getBytes(), Base64.NO_WRAP), code, nickname)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 请求出现异常,返回网络连接错误
                        view.setLoading(false);
                        view.onConnectionError();
                        if (e instanceof HttpException) {
                            HttpException he = (HttpException) e;
                            // These branches only log; the user sees the same connection-error
                            // toast for every kind of failure.
                            Log.w("===gjbs===", context.toString() + "连接错误:" + he);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===gjbs===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Example: code 208 calls onAccountExists; code 500 with an empty message reaches default, and
     * the view shows its generic service-error text.
     */
    private void handleResult(Result result) {
        view.setLoading(false);
        // 203 is a wrong code and 204 an expired one. Any code not listed shows the server's own message.
        switch (result.getCode()) {
            case 200:
                view.onRegisterSuccess();
                break;
            case 201:
                view.onParamError();
                break;
            case 208:
                view.onAccountExists();
                break;
            case 203:
                view.onCodeError();
                break;
            case 204:
                view.onCodeExpired();
                break;
            default:
                view.showMessage(result.getMsg());
                break;
        }
    }

}
