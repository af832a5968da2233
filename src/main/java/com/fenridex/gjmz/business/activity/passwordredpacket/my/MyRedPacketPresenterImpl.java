/*
 * Loads the signed-in user's password red packet records and hands the outcome to the view.
 * loadData simply calls loadRedPackets, which sends the token, device id and user id, runs the
 * request on a new thread and delivers the reply on the Android main thread. Subscriptions go into
 * a CompositeDisposable that detach disposes. A code of 200 yields either the list or the empty
 * state, and code 300 refreshes the login and then loads again.
 */
package com.fenridex.gjmz.business.activity.passwordredpacket.my;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.PromotionApi;
import com.fenridex.gjmz.bean.PswRedPacket;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.util.UserManager;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class MyRedPacketPresenterImpl implements MyRedPacketContract.MyRedPacketPresenter {

    private Context context;

    private MyRedPacketContract.MyRedPacketView view;

    /**
     * Once detach has disposed it, a later request's Disposable is disposed as soon as it is
     * added, so that load is cut off before it reaches the view.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public MyRedPacketPresenterImpl(Context context, MyRedPacketContract.MyRedPacketView view) {
        this.context = context;
        this.view = view;
    }

    public void detach() {
        disposables.dispose();
    }

    @Override
    public void loadData() {
        loadRedPackets();
    }

    @Override
    public void loadRedPackets() {
        // Loading is shown before the request; handleResult and onError both hide it again.
        view.showLoading(true);
        PromotionApi.getService()
                .listCommandRedPacketRecord(UserManager.getInstance(context).loadUserInfo().getToken(),
                        UserManager.getInstance(context).getOrCreateDeviceId(), UserManager.getInstance(context).loadUserInfo().getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<PswRedPacket>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result<List<PswRedPacket>> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Parse failures show the empty state rather than an error; HTTP errors
                        // and any other exception show the connection error.
                        view.showLoading(false);
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Log.w("===gjbs===", context.toString() + "连接错误:" + exception);
                            view.showConnectionError();
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===gjbs===", context.toString() + "Json转换错误");
                            view.showEmpty();
                        } else {
                            view.showConnectionError();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(Result<List<PswRedPacket>> result) {
                        view.showLoading(false);
                        switch (result.getCode()) {
                            case 200:
                                // A null list and a list of size zero are both treated as empty,
                                // so showRedPackets always gets at least one packet.
                                if (result.getData() == null || result.getData().size() == 0) {
                                    view.showEmpty();
                                } else {
                                    view.showRedPackets(result.getData());
                                }
                                break;
                            case 201:
                                view.showParamError();
                                break;

                            case 300:
                                // token expired: log in again, then reload
                                UserManager.getInstance(context).refreshLogin(
                                        new UserManager.LoginCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // Reloads after the refreshed login; loading was
                                                // hidden at the top of handleResult and
                                                // loadRedPackets shows it again.
                                                loadRedPackets();
                                            }
                                        });
                                break;
                            default:
                                // Codes other than 200, 201 and 300 show the server's message.
                                view.showError(result.getMsg());
                                break;
                        }
                    }
                });
    }
}
