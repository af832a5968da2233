package com.fenridex.gjmz.business.main.newhome.jingxuan;

import a.a.ae;

import android.content.Context;
import android.util.Log;

import com.c.a.v;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.Jingxuan;
import com.fenridex.gjmz.bean.Result;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.HttpException;

/**
 * Fetches the classification list that becomes the tabs. loadData only delegates to loadClassify.
 */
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
                .subscribeOn(a.a.m.a_2.d())
                .observeOn(a.a.a.b.a_2.a())
                .subscribe(new ae() {
                    @Override
                    public void onSubscribe(@a.a.b.f a.a.c.c_2 disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Result<Jingxuan>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure shows the connection error, even a JSON conversion error.
                        // The instanceof checks only change the log line.
                        view.showConnectionError();
                        if (e instanceof HttpException) {//HTTP 错误
                            HttpException httpException = (HttpException) e;
                            Log.w("===gjbs===", context.toString() + "连接错误:" + httpException);
                        } else if (e instanceof v) {
                            Log.w("===gjbs===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // A code-200 result with no data, no classify list or an empty one shows
                    // empty. So showClassifies always receives at least one entry.
                    public void handleResult(Result<Jingxuan> result) {
                        switch (result.getCode()) {
                            case 200:
                                if(result.getData()==null||result.getData().getClassify()==null||result.getData().getClassify().size()==0){
                                    view.showEmpty();
                                }else {
                                    view.showClassifies(result.getData().getClassify());
                                }
                                break;
                            case 201:   //参数错误
                                view.showParamError();
                                break;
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
