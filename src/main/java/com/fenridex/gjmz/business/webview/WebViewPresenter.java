/*
 * Backs a web-page screen. It fetches a product's rebate ratio, bumps a like count, checks whether
 * an item is collected, and adds or removes it from the collection. Each request subscribes on a
 * new thread and is observed on the main thread, so view callbacks and toasts run on the UI
 * thread. Signed-in calls read the token from UserManager's stored user info and send the device
 * id as the uid header. A 300 reply makes the presenter call refreshLogin and repeat the same call
 * from its onSuccess.
 */
package com.fenridex.gjmz.business.webview;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.api.MessageApi;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.UserManager;

import java.util.Map;

public class WebViewPresenter implements WebContracts.WebArticlePresenter {

    /**
     * Used for UserManager lookups and toasts for as long as the presenter lives.
     */
    private Context context;
    /**
     * Receives every outcome: the rebate, the collected flag, the loading state and success
     * callbacks.
     */
    private WebContracts.WebCommonView view;

    public WebViewPresenter(Context context, WebContracts.WebCommonView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Has an empty body, so calling it sends no request and changes nothing.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void queryRebate(String thirdId) {
        // Sends only thirdId, with no token or uid. subscribeOn starts a new thread for the call,
        // and observeOn brings the reply back to the main thread.
        MessageApi.getService().selectMerchandiseThirdId(thirdId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<Map<String, Double>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull Result<Map<String, Double>> result) {
                handleResult(result);
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            // Only code 200 reaches the view. Any other code, and any network error (onError is
            // empty), leaves the view as it was.
            public void handleResult(@NonNull Result<Map<String, Double>> result) {
                switch (result.getCode()) {
                    case 200:
                        // Reads the backMoneryRatio entry of the data map; if that key is missing,
                        // get returns null and null is what showRebate receives.
                        view.showRebate(result.getData().get("backMoneryRatio"));
                        break;
                }
            }
        });
    }

    @Override
    public void praise(String id) {
        // id must be non-null, because equals on null throws NullPointerException before any
        // request. An empty id sends nothing.
        if (!id.equals("")) {
            // The reply is discarded: handleResult and onError are both empty, so a failed praise
            // shows nothing.
            ProductApi.getService().updateLifeHomeCount(id).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                @Override
                public void onNext(@NonNull Result result) {
                    handleResult(result);
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }

                public void handleResult(@NonNull Result result) {
                }
            });
        }
    }

    @Override
    public void refreshStatus(String id) {
        if (!id.equals("")) {
            // The token is read from UserManager on every call, so a retry after refreshLogin
            // sends whatever token UserManager then holds.
            ProductApi.getService()
                    .checkLifeHomeCollected(UserManager.getInstance(context).loadUserInfo().getToken(), UserManager.getInstance(context).getOrCreateDeviceId(), id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<Boolean>>() {
                @Override
                public void onNext(Result<Boolean> result) {
                    handleResult(result);
                }

                @Override
                public void onError(Throwable e) {
                    // Only network-level failures reach this toast; an unexpected server code
                    // falls through handleResult silently.
                    CommonUtils.showToast(context, R.string.http_connection_error);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                public void handleResult(Result<Boolean> result) {
                    switch (result.getCode()) {
                        case 200:
                            view.setCollected(result.getData());
                            break;
                        // On 300 the presenter calls refreshLogin and repeats refreshStatus with
                        // the same id from onSuccess. Only onSuccess is implemented here, so
                        // nothing is retried otherwise.
                        case 300:
                            UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    refreshStatus(id);
                                }
                            });
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void collect(String uuid) {
        if (!uuid.equals("")) {
            // Loading turns on before the request, and every outcome below turns it off again:
            // onError does so directly, and handleResult does so for any code.
            view.setLoading(true);
            ProductApi.getService()
                    .addCollect(UserManager.getInstance(context).loadUserInfo().getToken(), UserManager.getInstance(context).getOrCreateDeviceId(), uuid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
                @Override
                public void onNext(Result result) {
                    handleResult(result);
                }

                @Override
                public void onError(Throwable e) {
                    view.setLoading(false);
                    CommonUtils.showToast(context, R.string.http_connection_error);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                public void handleResult(Result result) {
                    // Loading is cleared before the switch for every code. In the 300 branch it
                    // stays off until the retried collect turns it on again.
                    view.setLoading(false);
                    switch (result.getCode()) {
                        case 200:
                            view.onCollectSucceed();
                            break;
                        // A 208 reply shows a toast but does not call onCollectSucceed, so the
                        // view's collected state is not changed on this path.
                        case 208:
                            CommonUtils.showToast(context, "已经收藏过啦");
                            break;
                        case 300:
                            UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    collect(uuid);
                                }
                            });
                            break;
                        // Any code other than 200, 208 or 300 lands here, so one failure toast
                        // covers every other server reply.
                        default:
                            CommonUtils.showToast(context, "收藏失败");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Mirrors collect using deleteCollect: the same loading rules and 300 retry, with
     * onUncollectSucceed on 200 and its own 208 and failure toasts.
     */
    @Override
    public void uncollect(String uuid) {
        // As in collect, a null uuid throws on equals, and an empty one skips both the loading
        // change and the request.
        if (!uuid.equals("")) {
            view.setLoading(true);
            ProductApi.getService()
                    .deleteCollect(UserManager.getInstance(context).loadUserInfo().getToken(), UserManager.getInstance(context).getOrCreateDeviceId(), uuid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
                @Override
                public void onNext(Result result) {
                    handleResult(result);
                }

                @Override
                public void onError(Throwable e) {
                    view.setLoading(false);
                    CommonUtils.showToast(context, R.string.http_connection_error);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                public void handleResult(Result result) {
                    view.setLoading(false);
                    switch (result.getCode()) {
                        case 200:
                            view.onUncollectSucceed();
                            break;
                        case 208:
                            // 208 gets a toast only; onUncollectSucceed is not called, so the view
                            // keeps whatever state it showed.
                            CommonUtils.showToast(context, "已经取消收藏啦");
                            break;
                        case 300:
                            UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    uncollect(uuid);
                                }
                            });
                            break;
                        default:
                            CommonUtils.showToast(context, "取消收藏失败");
                            break;
                    }
                }
            });
        }
    }
}
