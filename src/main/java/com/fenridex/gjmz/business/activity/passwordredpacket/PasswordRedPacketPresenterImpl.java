/*
 * Claims a password red packet: sendPassword posts the typed password with the stored token,
 * device id and user id, and turns the service's reply into one call on the view. The request runs
 * on a new thread and its results come back on the Android main thread, so the Observer's
 * callbacks touch the view on the UI thread. Each subscription goes into a shared
 * CompositeDisposable that detach disposes, which cuts off callbacks once the screen is gone. A
 * reply with code 300 triggers a login refresh and then resends the same password.
 */
package com.fenridex.gjmz.business.activity.passwordredpacket;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.PromotionApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.util.UserManager;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class PasswordRedPacketPresenterImpl implements
    PasswordRedPacketContract.PasswordRedPacketPresenter {

    private Context context;

    private PasswordRedPacketContract.PasswordRedPacketView view;

    /**
     * Holds the Disposable of every request started here; after dispose, an RxJava
     * CompositeDisposable disposes anything added later at once, so a sendPassword call after
     * detach never gets its reply handled.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public PasswordRedPacketPresenterImpl(Context context,
                                          PasswordRedPacketContract.PasswordRedPacketView view) {
        this.context = context;
        this.view = view;
    }

    public void detach() {
        disposables.dispose();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void sendPassword(final String password) {
        // The loading indicator goes up before the request; both handleResult and onError take it
        // down again, while onComplete leaves it alone.
        view.showLoading(true);
        // Token, device id and user id are read from UserManager on each call, so a retry after
        // code 300 reads them afresh rather than reusing the first values.
        PromotionApi.getService().getCommandRedPacket(
                UserManager.getInstance(context).loadUserInfo().getToken(),
                UserManager.getInstance(context).getOrCreateDeviceId(),
                UserManager.getInstance(context).loadUserInfo().getId(),
                password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Result<Map<String, String>>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(Result<Map<String, String>> result) {
                                handleResult(result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Every failure shows the same request-failed message; the
                                // exception type only chooses which line is logged.
                                view.showLoading(false);
                                view.showRequestFailed();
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

                            // Maps the reply code to exactly one view call; any code not listed
                            // falls to the default and shows the server's message, as code 208
                            // also does.
                            public void handleResult(Result<Map<String, String>> result) {
                                view.showLoading(false);
                                switch (result.getCode()) {
                                    case 200:
                                        view.showReceivedMoney(result.getData().get("money"));
                                        break;
                                    case 201:
                                       view.showParamError();
                                        break;
                                    case 208:
                                        view.showError(result.getMsg());
                                        break;
                                    case 234:
                                        view.showAlreadyTaken();
                                        break;
                                    case 230:
                                        // The count arrives as a string in the data map and is
                                        // parsed here, e.g. "3" becomes 3.
                                        view.showIncorrectTimes(Integer.parseInt(result.getData().get("incorrectTimes")));
                                        break;
                                    case 232:
                                        view.showPasswordForbidden();
                                        break;
                                    case 231:
                                        // The freeze start also arrives as a string and is parsed
                                        // to a long before the view gets it.
                                        view.showFrozen(Long.parseLong(result.getData().get("freezedStartTime")));
                                        break;
                                    case 300:
                                        // token expired: log in again, then retry
                                        UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // Resends the same password, which is why the
                                                // parameter is final; the loading indicator, hidden
                                                // at the top of handleResult, comes back up in the
                                                // new call.
                                                sendPassword(password);
                                            }
                                        });
                                        break;
                                    case 233:
                                        view.showCannotTake();
                                        break;
                                    default:
                                        view.showError(result.getMsg());
                                        break;
                                }
                            }
                        });
    }
}
