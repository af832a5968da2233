/*
 * Drives two server calls for the reset screen: requesting a verification code, and checking a
 * code while setting a new password. Both run on a new thread, deliver on the main thread, and add
 * their Disposable to one CompositeDisposable that detach disposes. Responses are routed by result
 * code through handleVerifyCodeResult or handleResult, and any failure becomes onConnectionError.
 * Only resetPassword toggles the loading dialog; code requests run without it.
 */
package com.fenridex.gjmz.business.login.resetpw;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.util.UserManager;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class ResetPwPresenter implements ResetPwContract.ResetPwPresenterContract {

    private Context context;

    private ResetPwContract.ResetPwView view;

    /**
     * Shared by both request types; after detach any new subscription is disposed as soon as it is
     * added.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public ResetPwPresenter(Context context, ResetPwContract.ResetPwView resetPwView) {
        this.context = context;
        this.view = resetPwView;
    }

    @Override
    public void detach() {
        disposables.dispose();
    }

    @Override
    public void requestVerifyCode(String tel, int type) {
        // type is forwarded unchanged: the activity passes 1 from the button and 2 after
        // onAccountNotRegistered.
        UserApi.getService()
                .sendCodeOrAccessByThird(tel, UserManager.getInstance(context).getOrCreateDeviceId(), type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<Map<String, String>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result<Map<String, String>> mapResult) {
                        handleVerifyCodeResult(mapResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 请求出现异常,返回网络连接错误
                        view.onConnectionError();
                        if (e instanceof HttpException) {
                            HttpException he = (HttpException) e;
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

    @Override
    public void resetPassword(int type, String tel, String code, String password) {
        view.setLoading(true);
        // The password is sent Base64-encoded without line breaks, and tel and code are passed
        // exactly as the view supplied them.
        UserApi.getService()
                .checkCodeAndRegist(type, UserManager.getInstance(context).getOrCreateDeviceId(), tel, code, Base64.encodeToString(password.getBytes(), Base64.NO_WRAP))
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
     * Example: code 200 calls onResetSuccess and the screen closes; code 208 calls onResetFailed,
     * which the activity turns into opening registration; unlisted codes show the server's message
     * or the generic fallback.
     */
    private void handleResult(Result result) {
        view.setLoading(false);
        switch (result.getCode()) {
            case 200:
                view.onResetSuccess();
                break;
            case 201:
                view.onParamError();
                break;
            case 208:
                view.onResetFailed();
                break;
            default:
                view.showMessage(result.getMsg());
                break;
        }
    }

    /**
     * No loading state is touched here. Example: code 202 calls onCodeAlreadySent and starts no
     * countdown, while 208 calls onAccountNotRegistered, which leads the activity to request a
     * type 2 code.
     */
    private void handleVerifyCodeResult(Result<Map<String, String>> result) {
        switch (result.getCode()) {
            case 200:
                view.onCodeSent();
                break;
            case 201:
                view.onParamError();
                break;
            case 208:
                view.onAccountNotRegistered();
                break;
            case 202:
                view.onCodeAlreadySent();
                break;
            default:
                view.showMessage(result.getMsg());
                break;
        }
    }

}
