/*
 * Fetches one category's products page by page and reports each result to the fragment through
 * View2. page holds the next page to request. loadData resets it to 1 and fetches; loadData3
 * fetches the current page. page advances only after a reply with rows, so error or empty replies
 * leave it unchanged. Requests run on a new thread and deliver on the Android main thread. Each
 * subscription joins disposables, which detach disposes so that pending results are dropped after
 * the fragment is destroyed.
 */
package com.fenridex.gjmz.business.main.newhome.jingxuan;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.JingxuanItem;
import com.fenridex.gjmz.bean.Result;

import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class JingxuanContentPresenter implements JingxuanContentContract.Presenter {
    private Context context;
    private JingxuanContentContract.View2 view;
    private String type;

    /**
     * Next page to request, counting from 1. The fragment's load-more reads it through getPage.
     */
    private int page=1;

    private CompositeDisposable disposables = new CompositeDisposable();

    public JingxuanContentPresenter(Context context, JingxuanContentContract.View2 view, String type) {
        this.context = context;
        this.view = view;
        this.type = type;
    }


    @Override
    public void loadData() {
        page=1;
        loadData3();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void detach() {
        disposables.dispose();
    }

    @Override
    public void loadData3() {
        // type and the current page are sent with the request. The reply is routed by handleResult
        // below.
        ProductApi.getService().selectSiftMerchandiseForTourist(type,page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object o) {
                        // A raw Observer is used, so this cast fixes the reply type. The rows are
                        // read from the map entry under the key "list".
                        handleResult((Result<Map<String,List<JingxuanItem>>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whether HTTP, JSON or another kind, shows the connection
                        // error. The error type only changes the log line.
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

                    public void handleResult(Result<Map<String,List<JingxuanItem>>> result) {
                        switch (result.getCode()) {
                            case 200:
                                if(result.getData()!=null){
                                    List<JingxuanItem> category_list =result.getData().get("list");
                                    // A missing or empty list means an empty category on page 1
                                    // and the end of paging later. For example, an empty page 3
                                    // calls showNoMoreData and page stays 3.
                                    if(category_list==null||category_list.size()==0){
                                        if(page==1) {
                                            view.showEmpty();
                                        }else{
                                            view.showNoMoreData();
                                        }
                                    }else{
                                        if(page==1) {
                                            view.showData(category_list);
                                        }else{
                                            view.appendData(category_list);
                                        }
                                        // Reached only with a non-empty list. After page 1
                                        // succeeds, page becomes 2, and the next load-more asks
                                        // for page 2.
                                        if(result.getData()!=null&&result.getData().size()!=0){
                                            page++;
                                        }
                                    }
                                }else{
                                    if(page==1) {
                                        view.showEmpty();
                                    }else{
                                        view.showNoMoreData();
                                    }
                                }
                                break;
                            case 201:   //参数错误
                                view.showParamError();
                                break;
                            // Code 500 and any unlisted code both pass the server message on, and
                            // the view turns an empty message into a generic error.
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
