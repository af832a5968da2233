/*
 * Fetches one page of goods at a time from ProductApi, either by keywords or by category name and
 * section, and passes the outcome to the view. The activity passes type and needKeyWords to the
 * constructor, sets the keywords, category name and section, then calls loadData; later calls load
 * the following pages. The page counter starts at 1 and advances only after a successful response
 * that has items. It therefore picks both the page requested and whether the view replaces or
 * appends its list. Requests run on a new thread, and results come back on the Android main
 * thread, where the view is updated.
 */
package com.fenridex.gjmz.business.search.result;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.HomeGoods;
import com.fenridex.gjmz.bean.Result;

import retrofit2.HttpException;

public class SearchResultPresenter implements SearchResultContract.Presenter {
    /**
     * One-based number of the next page to request.
     */
    private int page = 1;
    /**
     * 0 selects searchByCategory; any other value selects searchByKeywords.
     */
    private int type;
    private String keywords;
    private String categoryName;
    private String section;
    /**
     * Passed unchanged as the first argument of both API calls.
     */
    private int needKeyWords;

    private Context context;
    private SearchResultContract.View2 view;

    public SearchResultPresenter(Context context, SearchResultContract.View2 view, int needkeywords, int itype) {
        this.context = context;
        this.view = view;
        this.type = itype;
        needKeyWords = needkeywords;
    }

    @Override
    public void loadData() {
        // Only a first-page request shows the loading dialog. Every result path and onError hide
        // it again.
        if (page == 1) view.setLoading(true);
        if (type == 0)
            searchByCategory();
        else
            searchByKeywords();
    }

    /**
     * The activity reads this to skip load-more requests until a first page with items has
     * arrived.
     */
    public int getPage() {
        return page;
    }

    @Override
    public void searchByKeywords() {
        // Expects setKeywords to have been called first. Each run of whitespace becomes one comma,
        // so "red  dress shoes" is sent as "red,dress,shoes".
        String key = keywords.replaceAll("\\s+", ",");
        // The request runs on a new thread, and results are observed on the main thread so the
        // view can update its widgets.
        ProductApi.getService().loadMerchandiseByWord(needKeyWords, key, page).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        // The Observer is raw, so each emitted value is cast to Result<HomeGoods>
                        // before handling.
                        handleResult((Result<HomeGoods>) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure is shown as a connection error. HTTP and JSON-parsing
                        // failures get their own log lines. page is left unchanged, so the next
                        // load asks for the same page again.
                        view.setLoading(false);
                        view.showConnectionError();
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

                    // Trace: page 1 returns code 200 with 20 items, so showGoods runs and page
                    // becomes 2. Page 2 then returns 200 with no items, so showNoMore runs and
                    // page stays 2.
                    public void handleResult(Result<HomeGoods> homegoods) {
                        view.setLoading(false);
                        switch (homegoods.getCode()) {
                            case 200:
                                if (homegoods.getData() == null || homegoods.getData().getInfo() == null || homegoods.getData().getInfo().size() == 0) {
                                    if (page == 1)
                                        view.showEmptyResult();
                                    else
                                        view.showNoMore();
                                } else {
                                    if (page == 1)
                                        view.showGoods(homegoods.getData());
                                    else
                                        view.appendGoods(homegoods.getData().getInfo());
                                    if (homegoods.getData().getInfo() != null && homegoods.getData().getInfo().size() != 0)
                                        page++;
                                }
                                break;
                            // Code 500 and any unlisted code show the server's message; 201 shows
                            // the parameter-error message.
                            case 500:
                                view.showError(homegoods.getMsg());
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            default:
                                view.showError(homegoods.getMsg());
                        }
                    }
                });

    }

    @Override
    public void searchByCategory() {
        // Same paging and threading as the keyword search, but filtered by category name and
        // section instead of keywords.
        ProductApi.getService().loadMerchandiseByNameAndSecondClassify(needKeyWords, categoryName, section, page).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        handleResult((Result<HomeGoods>) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoading(false);
                        view.showConnectionError();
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

                    // Same handling as the keyword result: code 200 fills or ends the list and
                    // advances page, 201 is a parameter error, and other codes show the server
                    // message.
                    public void handleResult(Result<HomeGoods> ginfo) {
                        view.setLoading(false);
                        switch (ginfo.getCode()) {
                            case 200:
                                if (ginfo.getData() == null || ginfo.getData().getInfo() == null || ginfo.getData().getInfo().size() == 0) {
                                    if (page == 1)
                                        view.showEmptyResult();
                                    else
                                        view.showNoMore();
                                } else {
                                    if (page == 1)
                                        view.showGoods(ginfo.getData());
                                    else
                                        view.appendGoods(ginfo.getData().getInfo());
                                    if (ginfo.getData().getInfo() != null && ginfo.getData().getInfo().size() != 0)
                                        page++;
                                }
                                break;
                            case 500:
                                view.showError(ginfo.getMsg());
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            default:
                                view.showError(ginfo.getMsg());
                        }
                    }
                });

    }

    @Override
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Not part of the Presenter interface, so callers need the concrete SearchResultPresenter
     * type, as the activity has.
     */
    public void setSection(String settmpsection) {
        section = settmpsection;
    }
}
