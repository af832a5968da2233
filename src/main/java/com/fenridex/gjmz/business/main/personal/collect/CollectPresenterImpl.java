/*
 * Fetches the signed-in user's favourite articles from ProductApi one page at a time, deletes one
 * by id, and sends each outcome to the CollectView. Both requests run on a new thread and deliver
 * on the Android main thread, so every view call happens on the UI thread. The page field is
 * shared state. loadData resets it to 1, and each loadCollects uses it and advances it only after
 * a non-empty page. This lets the view tell a first page from a further one.
 */
package com.fenridex.gjmz.business.main.personal.collect;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.util.Log;

import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.Shj;
import com.fenridex.gjmz.util.UserManager;

import java.util.List;

/**
 * The user's favourite articles, page by page, and removing one. A 300 answer refreshes the login and repeats the
 * request.
 */
public class CollectPresenterImpl implements CollectContract.CollectPresenter {

    private Context context;

    private CollectContract.CollectView view;

    /**
     * Next page to fetch; it moves on after a non-empty page.
     */
    private int page = 1;

    public CollectPresenterImpl(Context context, CollectContract.CollectView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadData() {
        // Resetting before loading makes the next answer count as a first page, so the view gets
        // showCollects or showEmpty and replaces its list rather than appending.
        page = 1;
        loadCollects();
    }

    /**
     * Gives the next page to fetch; after a reload and one non-empty answer it reads 2.
     */
    public int getPage() {
        return page;
    }

    @Override
    public void loadCollects() {
        // Token and device id are read from UserManager on each call, so a retry after
        // refreshLogin sends whatever loadUserInfo returns by then.
        ProductApi.getService()
                .selectCollectShj(UserManager.getInstance(context).loadUserInfo().getToken(),
                        UserManager.getInstance(context).getOrCreateDeviceId(), page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Shj>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Result<List<Shj>> result) {
                        switch (result.getCode()) {
                            case 200:
                                // Null and empty data are treated alike. Example: after page 1
                                // gave 10 items, page is 2; an empty page 2 calls showNoMore and
                                // page stays 2, so a later request asks for page 2 again.
                                if (result.getData() == null || result.getData().size() == 0) {
                                    if (page == 1) {
                                        view.showEmpty();
                                    } else {
                                        view.showNoMore();
                                    }
                                } else {
                                    if (page == 1) {
                                        view.showCollects(result.getData());
                                    } else {
                                        view.showMoreCollects(result.getData());
                                    }
                                    page++;
                                }
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            // Only onSuccess is handled here, and it asks for the same page again,
                            // since page was not advanced; this branch makes no view call of its
                            // own.
                            case 300:
                                UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        loadCollects();
                                    }
                                });
                                break;
                            default:
                                view.showError(result.getMsg());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures, as opposed to a code in the answer, end here; page
                        // is left unchanged, so the same page can be asked for again.
                        Log.w("===gjbs===", context.toString() + "连接错误:" + e);
                        view.showConnectionError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void deleteCollect(final String id) {
        ProductApi.getService()
                .deleteCollect(UserManager.getInstance(context).loadUserInfo().getToken(),
                        UserManager.getInstance(context).getOrCreateDeviceId(), id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Result result) {
                        // Unlike loadCollects there is no 201 branch, so a 201 answer reaches
                        // showError with the server message.
                        switch (result.getCode()) {
                            case 200:
                                view.onDeleteSucceed();
                                break;
                            case 300:
                                // The id parameter is final so this callback can repeat the delete
                                // for the same item once login is refreshed.
                                UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        deleteCollect(id);
                                    }
                                });
                                break;
                            default:
                                view.showError(result.getMsg());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w("===gjbs===", context.toString() + "连接错误:" + e);
                        view.showConnectionError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
