/*
 * Drives the login screen's network calls: sending a verification code, logging in or registering
 * by phone and code, joining the VIP activity, and the WeChat authorisation that register relies
 * on. Each request runs on a new thread, delivers its result on the main thread, and maps the
 * server's Result code to view callbacks; failures show the connection error and log HTTP and JSON
 * errors. wxLogin must finish first for register, since register reads the unionId and WeChat user
 * it stores. Every subscription is kept in disposables so that detach cancels all requests still
 * in flight.
 */
package com.fenridex.gjmz.business.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.api.WxApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.bean.WxLogin;
import com.fenridex.gjmz.bean.WxUser;
import com.fenridex.gjmz.util.UserManager;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * @Description 登录Presenter
 */

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    /**
     * 0 until a code request gets 208, which switches to type 2 codes and sets it to 1; callers
     * read it through getBindState.
     */
    private int bindState = 0; //绑定状态
    private Context context;
    private LoginContract.LoginView view;
    /**
     * openId, unionId and wxUser are written only by wxLogin's success path and stay null before
     * it.
     */
    private String openId; //第三方登录的openId
    private String unionId;
    private WxUser wxUser; //第三方登录获得的微信用户
    /**
     * Collects the Disposable of every request; once detach disposes it, any request started later
     * is disposed as soon as it subscribes.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public LoginPresenterImpl(Context context, LoginContract.LoginView view) {
        this.context = context;
        this.view = view;
    }


    /**
     * Empty: every request here starts from its own method.
     */
    @Override
    public void loadData() {

    }

    /**
     * Disposes every tracked request so no callback reaches the view after this.
     */
    public void detach() {
        disposables.dispose();
    }

    public int getBindState() {
        return bindState;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    /**
     * 请求验证码
     *
     * @param tel  手机号
     * @param type 验证码类型
     */
    @Override
    public void sendVerifyCode(final String tel, final int type) {
        // Sends the phone, this device's id (created if needed) and the code type; the answer
        // comes back on the main thread.
        UserApi.getService().sendCodeOrAccessByThird(tel, UserManager.getInstance(context).getOrCreateDeviceId(), type).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                // The raw Observer delivers Object, so the cast assumes the service emits
                // Result<Map<String, String>>; another type would throw ClassCastException here.
                handleResult((Result<Map<String, String>>) o);
            }

            @Override
            public void onError(Throwable e) {
                // Any failure shows the connection error; only HTTP and JSON parsing errors get an
                // extra log line.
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

            public void handleResult(Result<Map<String, String>> result) {
                switch (result.getCode()) {
                    case 200: //success
                        view.showCodeSent();
                        break;
                    case 201: //error
                        view.resetCodeButton();
                        view.showParamError();
                        break;
                    case 202: //code already sent
                        view.resetCodeButton();
                        view.showCodeAlreadySent();
                        break;
                    // 208 asks again for the same number with type 2 and marks bindState 1; the
                    // code button is reset first, and the second request's own result decides the
                    // next message.
                    case 208:
                        view.resetCodeButton();
                        //改为请求类型2的验证码
                        sendVerifyCode(tel, 2);
                        // Set right after the second request subscribes; since results arrive
                        // later on the main thread, bindState is already 1 when that result is
                        // handled.
                        bindState = 1;
                        break;
                    // Other codes pass the server message through to the view.
                    default:
                        view.showError(result.getMsg());
                        view.resetCodeButton();
                        break;
                }
            }
        });
    }

    @Override
    public void register(final String tel, final String verifyCode) {
        view.showLoading(true);
        // Needs wxUser from a finished wxLogin, as its nickname, avatar and sex are sent with the
        // unionId. Sex 2 is sent as 0 and any other value as 1: 1 gives 1, 2 gives 0, 0 gives 1.
        UserApi.getService().checkCodeAndRegistByThird(4, UserManager.getInstance(context).getOrCreateDeviceId(), tel, verifyCode, unionId, wxUser.getNickname(), wxUser.getHeadimgurl(), wxUser.getSex() == 2 ? 0 : 1).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                handleResult((Result<UserInfo>) o);
            }

            @Override
            public void onError(Throwable e) {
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
                // Loading is hidden before the code is examined, so every result code, known or
                // not, ends the spinner.
                view.showLoading(false);
                switch (result.getCode()) {
                    case 200: //success
                        UserInfo userInfo = result.getData();
                        // The phone number is stored as the user's name before the info is saved,
                        // then the view reports success.
                        userInfo.setName(tel);
                        UserManager.getInstance(context).saveUserInfo(userInfo);
                        view.showRegisterSuccess();
                        break;
                    case 201: //error
                        view.showParamError();
                        break;
                    case 208: //already registered
                        view.showAccountExists();
                        break;
                    case 203: //invalid code
                        view.showVerifyCodeError();
                        break;
                    case 204: //verify code expire
                        view.showVerifyCodeExpired();
                        break;
                    default:
                        view.showError(result.getMsg());
                        break;
                }
            }
        });
    }

    @Override
    public void login(final String tel, String verifyCode) {
        view.showLoading(true);
        // Logs in with phone, device id and the verification code; a 200 result saves the returned
        // user with the phone number as name.
        UserApi.getService().loadUserByCode(tel, UserManager.getInstance(context).getOrCreateDeviceId(), verifyCode).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                handleResult((Result<UserInfo>) o);
            }

            @Override
            public void onError(Throwable e) {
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
                switch (result.getCode()) {
                    case 200: //成功
                        UserInfo userInfo = result.getData();
                        userInfo.setName(tel);
                        UserManager.getInstance(context).saveUserInfo(userInfo);
                        view.showLoginSuccess();
                        break;
                    case 201: //参数错误
                        view.showParamError();
                        break;
                    case 203: //code error
                        view.showVerifyCodeError();
                        break;
                    case 204: //verify code expire
                        view.showVerifyCodeExpired();
                        break;
                    // 208 means a failed login here, while in register it means the account
                    // exists.
                    case 208:
                        view.showLoginFailed();
                        break;
                    default:
                        view.showError(result.getMsg());
                        break;
                }
            }
        });
    }

    @Override
    public void release() {
        view.showLoading(true);
        // Reads the token from the stored user info at call time, so the call made again after a
        // 300 uses the refreshed token.
        UserApi.getService().joinActiveVip(UserManager.getInstance(context).loadUserInfo().getToken(), UserManager.getInstance(context).getOrCreateDeviceId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                handleResult((Result<UserInfo>) o);
            }

            @Override
            public void onError(Throwable e) {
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
                switch (result.getCode()) {
                    case 200: //成功
                        // On success the login is refreshed and, when that succeeds, a
                        // gjbs_user_info_update broadcast tells other screens to reload user info.
                        UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent("gjbs_user_info_update");
                                context.sendBroadcast(intent);
                            }
                        });
                        UserInfo userInfo = result.getData();
                        // The returned info is saved with VIP grade forced to 4, whatever the
                        // server sent.
                        userInfo.setVipGrade(4);
                        UserManager.getInstance(context).saveUserInfo(userInfo);
                        break;
                    case 201: //参数错误
                        view.showParamError();
                        break;
                    // 208 is accepted with no message and no state change.
                    case 208:
                        break;
                    // An expired token triggers a login refresh and, on its success, the whole
                    // release call again; loading is shown anew by that call.
                    case 300: //token过期
                        UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                release();
                            }
                        });
                        break;
                    default:
                        view.showError(result.getMsg());
                        break;
                }
            }
        });
    }

    @Override
    public void wxLogin(final String code) {
        view.showLoading(true);
        // Exchanges the authorisation code from WeChat for an access token and openid through the
        // WeChat API with the app's id and secret.
        WxApi.getService().getAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                handleWxLogin((WxLogin) o);
            }

            @Override
            public void onError(Throwable e) {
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

            public void handleWxLogin(WxLogin wxLogin) {
                // An empty openid counts as failed authorisation; openid must not be null, since
                // equals is called on it.
                if (!wxLogin.getOpenid().equals("")) {
                    openId = wxLogin.getOpenid();
                    unionId = wxLogin.getUnionid();
                    // Ids are stored before the profile is fetched, so openId and unionId are set
                    // even when the profile callback does not arrive.
                    UserManager.getInstance(context).fetchWeChatUser(wxLogin.getAccess_token(), wxLogin.getOpenid(), new UserManager.WxUserCallback() {
                        @Override
                        public void onWxUser(WxUser wxUser) {
                            // Stores the profile that register later reads, then tells the view
                            // authorisation succeeded.
                            LoginPresenterImpl.this.wxUser = wxUser;
                            view.showWxAuthSuccess();
                        }
                    });
                } else {
                    view.showWxAuthFailed();
                }

            }
        });
    }
}
