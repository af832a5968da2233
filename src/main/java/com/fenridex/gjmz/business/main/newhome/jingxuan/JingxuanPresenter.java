/*
 * Loads the category list once and reports it to JingxuanActivity through JingxuanContract.View2.
 * loadData calls loadClassify, which sends the first-page request on a new thread and handles the
 * reply on the Android main thread. The subscription joins disposables, so detach, which the
 * activity calls from onDestroy, drops a reply still pending. A 200 reply with no categories
 * becomes showEmpty, other codes become parameter or message errors, and any transport or parse
 * failure becomes showConnectionError.
 */
package com.fenridex.gjmz.business.main.newhome.jingxuan;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.Jingxuan;
import com.fenridex.gjmz.bean.Result;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class JingxuanPresenter implements JingxuanContract.Presenter {
    private Context context;
    private JingxuanContract.View2 view;

    private CompositeDisposable disposables = new CompositeDisposable();

    public JingxuanPresenter(Context context, JingxuanContract.View2 view) {
        this.context = context;
        this.view = view;
    }


    @Override
    public void loadData() {
        loadClassify();
    }

    public void detach() {
        disposables.dispose();
    }

    @Override
    public void loadClassify() {
        ProductApi.getService().selectSiftMerchandiseFirstPage()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object o) {
                        // A raw Observer is used, so this cast fixes the reply type.
                        handleResult((Result<Jingxuan>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure shows the connection error first. The exception type only
                        // chooses the log text.
                        view.showConnectionError();
                        if (e instanceof HttpException) {//HTTP 错误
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

                    public void handleResult(Result<Jingxuan> result) {
                        switch (result.getCode()) {
                            case 200:
                                // Null data, a null category list and an empty list all lead to
                                // showEmpty. Only a non-empty list reaches showClassifies, so the
                                // activity never builds zero tabs from here.
                                if(result.getData()==null||result.getData().getClassify()==null||result.getData().getClassify().size()==0){
                                    view.showEmpty();
                                }else {
                                    view.showClassifies(result.getData().getClassify());
                                }
                                break;
                            case 201:   //参数错误
                                view.showParamError();
                                break;
                            // Code 500 and any unlisted code both forward the server message, and
                            // the view swaps an empty one for a generic error.
                            case 500:
                                view.showErrorMessage(result.getMsg());
                                break;
                            default:
                                view.showErrorMessage(result.getMsg());
                        }
                    }
                });
    }
}
