package com.fenridex.gjmz.business.search;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.util.Log;

import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the hot search words.
 */
public class SearchPresenter implements SearchContract.SearchPresenter {
    private Context context;
    private SearchContract.SearchView view;

    public SearchPresenter(Context context, SearchContract.SearchView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadData() {
        ProductApi.getService().gainSearchWord()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Map<String, String>>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Result<List<Map<String, String>>> result) {
                        switch (result.getCode()) {
                            case 200:
                                view.showHotWords(result.getData() == null ? new ArrayList<Map<String, String>>() : result.getData());
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            default:
                                view.showError(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showConnectionError();
                        Log.w("===gjbs===", context.toString() + "连接错误:" + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
