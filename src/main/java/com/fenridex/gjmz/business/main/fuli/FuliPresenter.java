/*
 * Fetches the Fuli list from ProductApi and turns each outcome into one call on the view. The
 * request runs on a new thread and is observed on the Android main thread, so the view callbacks
 * can touch widgets. The response code picks the callback, and any stream error becomes a
 * connection error.
 */
package com.fenridex.gjmz.business.main.fuli;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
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
 * 福利列表Presenter
 */
public class FuliPresenter implements FuliContract.PresenterInterface {
    /**
     * Target of every outcome callback.
     */
    private FuliContract.ViewInterface view;
    /**
     * Used only in log messages, through toString.
     */
    private Context context;

    //构造函数
    public FuliPresenter(Context context, FuliContract.ViewInterface view) {
        this.context = context;
        this.view = view;
    }

    //加载数据
    @Override
    public void loadData() {
        // Implements DataLoader's loadData by delegating to loadFuliList.
        loadFuliList();
    }

    //加载福利列表
    @Override
    public void loadFuliList() {
        // Always requests page 1, so each refresh reloads from the start.
        ProductApi.getService()
                .findWelfareByPage(1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<FuliList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Result<FuliList> result) {
                        // 200 with a classify list shows it, and 201 is a parameter error. 500 and
                        // any other code pass the server message to showError.
                        switch (result.getCode()) {
                            case 200:
                                // A 200 with null data or a null classify counts as empty. A
                                // non-null but empty classify still goes to showFuliList and
                                // yields zero tabs.
                                if (result.getData() != null && result.getData().getClassify() != null) {
                                    view.showFuliList(result.getData());
                                } else {
                                    view.showEmpty();
                                }
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            case 500:
                                view.showError(result.getMsg());
                                break;
                            default:
                                view.showError(result.getMsg());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure shows the connection error first, whatever its type. Only
                        // HttpException and JsonSyntaxException also get a log line before the stack trace is
                        // printed.
                        view.showConnectionError();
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
                });
    }
}
