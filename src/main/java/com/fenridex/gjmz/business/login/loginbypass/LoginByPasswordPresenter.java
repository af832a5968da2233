/*
 * Sends the password-login request through UserApi and turns the reply into calls on the view. The
 * request runs off the main thread, and its result is delivered back on the main thread. Each
 * subscription is kept in a CompositeDisposable so detach can cancel it. The reply's code decides
 * which view method is called.
 */
package com.fenridex.gjmz.business.login.loginbypass;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.util.UserManager;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * @Description 密码登录p
 */

public class LoginByPasswordPresenter implements LoginByPasswordContract.Presenter {

    private Context context;
    private LoginByPasswordContract.View2 view;
    /**
     * Holds every login subscription; once detach disposes it, RxJava disposes any subscription
     * added later right away.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public LoginByPasswordPresenter(Context context, LoginByPasswordContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadData() {

    }

    public void detach() {
        disposables.dispose();
    }

    @Override
    public void login(final String tel, String password) {
        view.showLoading(true);
        // The device ID comes from UserManager and is sent along with the phone number and the
        // password as received.
        UserApi.getService().loadUserByPassOnly(tel, UserManager.getInstance(context).getOrCreateDeviceId(), password).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                // The Observer is raw, so each item is cast unchecked to Result<UserInfo>.
                handleResult((Result<UserInfo>) o);
            }

            @Override
            public void onError(Throwable e) {
                // Every failure hides the loader and shows the connection-error toast;
                // HttpException and JsonSyntaxException only change what is logged.
                view.showLoading(false);
                view.showConnectionError();
                if (e instanceof HttpException) {
                    Log.w("===gjbs===", context.toString() + "连接错误:" + ((HttpException) e));
                } else if (e instanceof JsonSyntaxException) {
                    Log.w("===gjbs===", context.toString() + "Json转换错误");
                }
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(Result<UserInfo> result) {
                view.showLoading(false);
                // Code 200 delivers the user, 208 reports a wrong password, 201 a parameter error,
                // 202 shows nothing beyond hiding the loader, and any other code shows the
                // server's msg.
                switch (result.getCode()) {
                    case 200: //Success
                        UserInfo userInfo = result.getData();
                        // The stored name is overwritten with the phone number that was used to
                        // log in.
                        userInfo.setName(tel);
                        view.onLoginSuccess(userInfo);
                        break;
                    case 208:
                        view.showPasswordError();
                        break;
                    case 201: //param error
                        view.showParamError();
                        break;
                    case 202:
                        break;
                    default:
                        view.showMessage(result.getMsg());
                        break;
                }
            }
        });
    }
}
