/*
 * Loads pages of Fuli items from ProductApi and passes each outcome to the View2; isAll decides
 * whether the request covers all items or is filtered by title. Each request subscribes on a new
 * thread and delivers on the main thread, where the response code picks the view callback. Both
 * requests share one page counter. It starts at 1 and goes up by one after each page that has
 * items, so the first such page replaces the list and later ones append. setTitle and setAll have
 * to be called before loadData, since the load methods read both.
 */
package com.fenridex.gjmz.business.main.fuli.list;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.FuliList;
import com.fenridex.gjmz.bean.Result;

import retrofit2.HttpException;

/**
 * 福利
 */
public class FuliPresenterImpl implements FuliContract.Presenter {
    /**
     * Used only to tag log lines with the context's string form.
     */
    private Context context;
    private FuliContract.View2 view;

    private String title;
    private boolean isAll;
    /**
     * The next page to request; the fragment also reads it through getPage to decide whether
     * load-more should fire.
     */
    private int page = 1;

    public FuliPresenterImpl(Context context, FuliContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadData() {
        // isAll picks the endpoint; with isAll false, the title set by setTitle is sent.
        if (isAll) {
            loadAll();
        } else {
            loadByTitle();
        }
    }

    public int getPage() {
        return page;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setAll(boolean isAll) {
        this.isAll = isAll;
    }

    @Override
    public void loadAll() {
        ProductApi.getService().findWelfareByPage(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<FuliList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(Result<FuliList> response) {
                        // 200 means success and 201 a parameter error; 500 or any other code shows
                        // the server's message.
                        switch (response.getCode()) {
                            case 200:
                                // No data, no inner list, or an empty list all count as nothing
                                // returned. On page 1 this clears the list; on a later page it
                                // ends loading. page is left unchanged, so if page 3 comes back
                                // empty, page stays 3.
                                if (response.getData() == null || response.getData().getData() == null || response.getData().getData().size() == 0) {
                                    if (page == 1) {
                                        view.showEmpty();
                                    } else {
                                        view.showLoadEnd();
                                    }
                                } else {
                                    // Page 1 replaces the list and later pages append to it. A
                                    // page 1 with 20 items shows 20 rows, and the next call asks
                                    // for page 2.
                                    if (page == 1) {
                                        view.showList(response.getData().getData());
                                    } else {
                                        view.appendList(response.getData().getData());
                                    }
                                    if (response.getData().getData() != null && response.getData().getData().size() != 0) {
                                        // This is the only place page moves; a failed, empty or
                                        // error-code response leaves it, so the next load asks for
                                        // the same page again.
                                        page++;
                                    }
                                }
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            case 500:
                                view.showError(response.getMsg());
                                break;
                            default:
                                view.showError(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure shows the connection error first. The log only tells
                        // HttpException apart from JsonSyntaxException; anything else is just printed.
                        view.showConnectionError();
                        if (e instanceof HttpException) {
                            HttpException ex = (HttpException) e;
                            Log.w("===shop===", context.toString() + "连接错误:" + ex);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===shop===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadByTitle() {
        // Same flow as loadAll, with the title from setTitle sent along with the page.
        ProductApi.getService().findWelfareByType(title, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<FuliList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(Result<FuliList> response) {
                        // Uses the same page field as loadAll, so switching isAll between calls
                        // continues counting from the current page instead of from 1.
                        switch (response.getCode()) {
                            case 200:
                                if (response.getData() == null || response.getData().getData() == null || response.getData().getData().size() == 0) {
                                    if (page == 1) {
                                        view.showEmpty();
                                    } else {
                                        view.showLoadEnd();
                                    }
                                } else {
                                    if (page == 1) {
                                        view.showList(response.getData().getData());
                                    } else {
                                        view.appendList(response.getData().getData());
                                    }
                                    if (response.getData().getData() != null && response.getData().getData().size() != 0) {
                                        page++;
                                    }
                                }
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            case 500:
                                view.showError(response.getMsg());
                                break;
                            default:
                                view.showError(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Handles failures the same way as loadAll.
                        view.showConnectionError();
                        if (e instanceof HttpException) {
                            HttpException ex = (HttpException) e;
                            Log.w("===shop===", context.toString() + "连接错误:" + ex);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===shop===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
