/*
 * Fetches pages of lifestyle articles for the current list type and page index and reports each
 * outcome to the view. The fragment sets the type and page index, then calls requestData or
 * loadData. Each call subscribes once, runs the network call on a new thread and delivers the
 * result on the main thread. A non-empty successful page advances the page index, so the next call
 * fetches the page after it. All subscriptions go into one CompositeDisposable, which detach
 * disposes.
 */
package com.fenridex.gjmz.business.main.lifestyle;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.ShjList;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class LifestylePresenterImpl implements LifestyleContract.LifestylePresenter {
    private Context context;
    private LifestyleContract.LifestyleView view;
    /**
     * Next page to request, starting at 1. handleResult compares it with 1 to choose between
     * replacing and appending, and increments it after each non-empty page.
     */
    private int pageIndex = 1;
    /**
     * List type sent with each request; the fragment sets 0 or 1 from its tab.
     */
    private int type = 0;

    /**
     * Holds each request's disposable. Once detach has disposed it, any disposable added later is
     * disposed on arrival, so requests made after detach are cancelled too.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public LifestylePresenterImpl(Context context, LifestyleContract.LifestyleView view) {
        this.context = context;
        this.view = view;
    }

    public void detach() {
        disposables.dispose();
    }

    @Override
    public void loadData() {
        requestData();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void requestData() {
        // Reads pageIndex and type at call time, so the caller sets them first.
        ProductApi.getService().findLifeHomeByType(pageIndex, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emission is treated as a Result carrying a ShjList.
                        handleResult((Result<ShjList>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure shows the connection error, not only HTTP ones; the type
                        // checks only choose the extra log text.
                        view.showConnectionError();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Log.w("===app===", context.toString() + "连接错误:" + exception);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===app===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleResult(Result<ShjList> result) {
                        // Example: page 1 returns 10 items, so showList replaces the list and
                        // pageIndex becomes 2. Page 2 then returns none, so showNoMore ends
                        // loading and pageIndex stays 2.
                        switch (result.getCode()) {
                            case 200:
                                // Null result data, a null list and an empty list all count as
                                // empty.
                                if (result.getData() == null || result.getData().getData() == null || result.getData().getData().size() == 0) {
                                    if (pageIndex == 1) {
                                        view.showEmpty();
                                    } else {
                                        view.showNoMore();
                                    }
                                    return;
                                } else {
                                    if (pageIndex == 1) {
                                        view.showList(result.getData());
                                    } else {
                                        view.showMoreList(result.getData());
                                    }
                                    if (result.getData().getData() != null && result.getData().getData().size() != 0) {
                                        pageIndex++;
                                    }
                                }
                                break;
                            // Code 201 means a parameter error; 500 and every other code show the
                            // server's message.
                            case 201:
                                view.showParamError();
                                break;
                            case 500:
                                view.showServiceError(result.getMsg());
                                break;
                            default:
                                view.showServiceError(result.getMsg());
                                break;
                        }
                    }
                });
    }
}
