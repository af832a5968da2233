/*
 * Loads the data for the promotion screen over RxJava and reports to the view on the main thread.
 * loadData starts only loadShareUrl, which requests an invite code, stores it as sceneStr and
 * passes it straight to showQrCode. A separate chain, loadAccessToken then loadQrTicket, fetches a
 * WeChat token and uses it together with sceneStr to request a QR ticket whose URL is shown.
 * loadQrTicket therefore needs both fields set by earlier successful calls. All subscriptions go
 * into one CompositeDisposable that detach disposes.
 */
package com.fenridex.gjmz.business.main.personal.tuiguang;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.api.WxApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.WxQrCode;
import com.fenridex.gjmz.bean.WxTicket;
import com.fenridex.gjmz.util.UserManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class TuiguangPresenter implements TuiguangContract.TuiguangPresenterContract{
    private TuiguangContract.TuiguangViewContract view;
    private Context context;
    private String sceneStr, accessToken;
    /**
     * Once detach has disposed it, any subscription added later is disposed at once, so a detached
     * presenter cannot load again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public TuiguangPresenter(Context context,TuiguangContract.TuiguangViewContract view){
        this.context = context;
        this.view = view;
    }

    public void detach() {
        // Cancels every in-flight request, so none of its callbacks reach the view afterwards.
        disposables.dispose();
    }

    @Override
    public void loadData() {
        loadShareUrl();
    }

    @Override
    public void loadShareUrl() {
        // The request sends the stored login token, a device id (created if none exists yet) and
        // the user's name; it runs on a new thread, and results are observed on the main thread.
        UserApi.getService().generateInviteCode(UserManager.getInstance(context).loadUserInfo().getToken(),
                UserManager.getInstance(context).getOrCreateDeviceId(),
                UserManager.getInstance(context).loadUserInfo().getName())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result result) {
                        // 200 carries the invite code in msg, 201 means bad parameters, 300
                        // triggers a login refresh, and any other code shows the server's message.
                        switch (result.getCode()) {
                            case 200:
                                sceneStr = result.getMsg();
                                view.showQrCode(sceneStr);
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            case 300:
                                // Each successful refresh retries the whole request. Only
                                // onSuccess is handled here, so nothing from this code tells the
                                // view if the refresh does not succeed.
                                UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        loadShareUrl();
                                    }
                                });
                                break;
                            default:
                                view.showMessage(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure first shows the network error, which also hides the
                        // loading dialog; HTTP and JSON parse failures are additionally logged.
                        view.showNetworkError();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            Log.w("", context.toString() + "" + httpException);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("", context.toString() + "");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });;
    }

    @Override
    public void loadAccessToken() {
            UserApi.getService().getWechatToken()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(Result result) {
                            switch (result.getCode()) {
                                case 200:
                                    // A successful token response immediately continues to the
                                    // ticket request, which reads this field.
                                    accessToken = result.getMsg();
                                    loadQrTicket();
                                    break;
                                case 201:
                                    view.showParamError();
                                    break;
                                default:
                                    view.showMessage(result.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showNetworkError();
                            if (e instanceof HttpException) {
                                HttpException httpException = (HttpException) e;
                                Log.w("", context.toString() + "" + httpException);
                            } else if (e instanceof JsonSyntaxException) {
                                Log.w("", context.toString() + "");
                            }
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });;
    }

    @Override
    public void loadQrTicket() {
        WxQrCode code = new WxQrCode();
        code.setAction_name("QR_SCENE");
        // 604800 seconds is 7 days (7 × 24 × 3600).
        code.setExpire_seconds(604800);
        // ActionInfo and Scene are inner classes of WxQrCode, so they are created through the code
        // instance.
        WxQrCode.ActionInfo info = code.new ActionInfo();
        WxQrCode.Scene scene = code.new Scene();
        scene.setScene_str(sceneStr);
        info.setScene(scene);
        code.setAction_info(info);

        // The length passed along is the character count of the request after Gson serializes it
        // to JSON.
        WxApi.getService().createQrCode("application/x-www-form-urlencoded",
                new Gson().toJson(code).length(), accessToken, code)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WxTicket>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(WxTicket wxTicket) {
                        // The ticket's URL goes to the same showQrCode used for the invite code,
                        // so the activity handles both paths the same way.
                        view.showQrCode(wxTicket.getUrl());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showNetworkError();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            Log.w("", context.toString() + "" + httpException);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("", context.toString() + "");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
