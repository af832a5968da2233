/*
 * Fetches one activity's goods page by page from ProductApi and reports each outcome to a
 * ListView. loadData and loadMore request the current page on a new thread and deliver the result
 * on the main thread to handleResult. handleResult picks a view callback from the response code
 * and advances page after a non-empty page. The page counter is the only paging state and the
 * activity reads it through getPage. All subscriptions go into one CompositeDisposable, which
 * detach disposes.
 */
package com.fenridex.gjmz.business.main.newhome.active;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.HomeGoods;
import com.fenridex.gjmz.bean.Result;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class ActivePresenter implements ActiveContract.ListPresenter {
    private Context context;
    private ActiveContract.ListView view;

    private int keyWords;
    /**
     * Next page to request, starting at 1. It rises only after a page returns goods, so a failed
     * or empty request repeats the same number next time.
     */
    private int page = 1;
    private int type;

    private CompositeDisposable disposables = new CompositeDisposable();

    public ActivePresenter(Context context, ActiveContract.ListView view, int keyWords, int type) {
        this.context = context;
        this.view = view;
        this.keyWords = keyWords;
        this.type = type;
    }

    @Override
    public void loadData() {
        loadMore();
    }

    public int getPage() {
        return page;
    }

    public void detach() {
        disposables.dispose();
    }

    @Override
    public void loadMore() {
        // The loading dialog is shown only for the first page.
        if (page == 1) {
            view.showLoading(true);
        }

        ProductApi.getService().loadMerchandiseByType(keyWords, type, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<HomeGoods>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Kept so that detach can cancel the request if the view goes away.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull Result<HomeGoods> homeGoodsResult) {
                        handleResult(homeGoodsResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Every failure, including HTTP errors and bad JSON, is shown as a
                        // connection error; the type checks below only choose the log text.
                        view.showConnectionError();
                        view.showLoading(false);
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            Log.w("===gjbs===", context.toString() + "连接错误:" + httpException);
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

    public void handleResult(Result<HomeGoods> tResult) {
        view.showLoading(false);
        switch (tResult.getCode()) {
            case 200:
                // Code 200 with no data, no info list or an empty list counts as no goods: page 1
                // shows the empty state and later pages show the end of the list.
                if (tResult.getData() == null || tResult.getData().getInfo() == null
                        || tResult.getData().getInfo().size() == 0) {
                    if (page == 1) {
                        view.showEmpty();
                    } else {
                        view.showNoMoreData();
                    }
                } else {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        view.showHomeGoods(tResult.getData());
                    } else {
                        view.appendGoods(tResult.getData().getInfo());
                    }
                    // After page 1 returns goods, page becomes 2, which lets the activity's
                    // load-more callback start calling loadMore.
                    if (tResult.getData().getInfo() != null && tResult.getData().getInfo().size() != 0) {
                        page++;
                    }
                }
                break;
            case 201:
                view.showParamError();
                break;
            // Code 500 and every other unlisted code show the server's message.
            case 500:
                view.showError(tResult.getMsg());
                break;
            default:
                view.showError(tResult.getMsg());
                break;
        }
    }
}
