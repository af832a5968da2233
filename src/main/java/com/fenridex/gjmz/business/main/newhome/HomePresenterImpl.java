/*
 * Loads the home screen from ProductApi as four independent requests that loadData starts
 * together: goods, banners, top data and articles. Each subscribes on a new thread, delivers on
 * the main thread and registers its Disposable in one CompositeDisposable, so detach cancels
 * everything still running. Only goods are paged, through a page field that starts at 1, grows
 * after each goods page with items, and can be reset with setPage. A goods failure also calls
 * showConnectionError, while failures of the other three requests are only logged.
 */
package com.fenridex.gjmz.business.main.newhome;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.Banner;
import com.fenridex.gjmz.bean.HomeGoods;
import com.fenridex.gjmz.bean.HomeTopData;
import com.fenridex.gjmz.bean.Result;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

/**
 * 新版首页P
 */
public class HomePresenterImpl implements HomeContract.Presenter {
    private HomeContract.View2 view;
    /**
     * Used only to tag log lines with the context's string form.
     */
    private Context context;

    /**
     * The next goods page to request; banners, top data and articles ignore it.
     */
    private int page = 1;

    /**
     * Holds each request's Disposable. Once disposed, a CompositeDisposable disposes anything
     * added later straight away, so after detach any new load is cancelled as soon as it
     * subscribes.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public HomePresenterImpl(Context context, HomeContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    public void detach() {
        // Cancels every registered request so that no callback reaches the view after this point.
        disposables.dispose();
    }

    @Override
    public void loadData() {
        // The four requests run at once and their callbacks can come back in any order, so the
        // view methods must not depend on each other's order.
        loadGoods();
        loadBanners();
        loadTopData();
        loadArticles();
    }

    public int getPage() {
        return page;
    }

    /**
     * Setting page to 1 before loadGoods makes the next goods response replace the list through
     * showHomeGoods instead of appending.
     */
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void loadGoods() {
        // Requests the current goods page. page only moves inside onNext, so two calls made before
        // a response both ask for the same page.
        ProductApi.getService().loadMerchandiseByPage(0, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<HomeGoods>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result<HomeGoods> response) {
                        switch (response.getCode()) {
                            case 200:
                                // Missing data, a missing info list, or an empty list all count as
                                // no goods. Page 1 calls showEmpty, later pages call showLoadEnd,
                                // and page stays put.
                                if (response.getData() == null || response.getData().getInfo() == null || response.getData().getInfo().size() == 0) {
                                    if (page == 1) {
                                        view.showEmpty();
                                    } else {
                                        view.showLoadEnd();
                                    }
                                } else {
                                    if (page == 1) {
                                        // Page 1 hands the whole HomeGoods object to the view,
                                        // while later pages hand over only its info list. For
                                        // example, page 1 with 10 goods moves page to 2, and the
                                        // next loadGoods appends page 2.
                                        view.showHomeGoods(response.getData());
                                    } else {
                                        view.appendGoods(response.getData().getInfo());
                                    }
                                    if (response.getData().getInfo() != null && response.getData().getInfo().size() != 0) {
                                        page++;
                                    }
                                }
                                break;
                            // Only the goods request treats 201 separately; the other three send
                            // any code but 200 to showError.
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
                        // Goods is the only request that tells the view about a failed connection.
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
    public void loadBanners() {
        ProductApi.getService().findAllIndexPic()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Banner>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result<List<Banner>> response) {
                        switch (response.getCode()) {
                            case 200:
                                // The banner list is passed on unchanged, even when it is null or
                                // empty.
                                view.showBanners(response.getData());
                                break;
                            default:
                                view.showError(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A banner failure only logs; the view is not told and keeps what it had.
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
    public void loadTopData() {
        ProductApi.getService().integrateForTourist()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<HomeTopData>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result<HomeTopData> response) {
                        switch (response.getCode()) {
                            case 200:
                                // Top data is passed on as received, null included.
                                view.showTopData(response.getData());
                                break;
                            default:
                                view.showError(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with banners, a failure here only logs.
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
    public void loadArticles() {
        ProductApi.getService().queryAdviceInfoForType(0)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Map<String, String>>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result<List<Map<String, String>>> response) {
                        switch (response.getCode()) {
                            case 200:
                                // Each article is a map of string fields passed straight to the
                                // view.
                                view.showArticles(response.getData());
                                break;
                            default:
                                view.showError(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Like the other non-goods requests, a failure here only logs and leaves
                        // the view unchanged.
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
