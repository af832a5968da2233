/*
 * Fetches category data over the network and turns each response into one call on the view.
 * loadCategories requests the first-level list. loadSecondCategories requests the children of a
 * named first-level category. Both run the request on a new thread, deliver results on the main
 * thread, and map the response code the same way. Every subscription goes into one
 * CompositeDisposable, which detach disposes when the activity is destroyed.
 */
package com.fenridex.gjmz.business.sort;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.Classification;
import com.fenridex.gjmz.bean.Result;

import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class SortPresenter implements SortContract.SortContractPresenter {
    private SortContract.SortContractView view;
    private Context context;
    /**
     * Shared by both load methods; after detach disposes it, any later subscription added here is
     * disposed immediately, so loads started after detach never reach the view.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public SortPresenter(Context context,SortContract.SortContractView view) {
        this.context = context;
        this.view = view;
    }

    public void detach() {
        disposables.dispose();
    }

    @Override
    public void loadData() {
        loadCategories();
    }

    @Override
    public void loadCategories() {
        ProductApi.getService()
                .queryTopCategory()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the handle here lets detach cancel this request while it is
                        // still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer is raw, so the item is cast to the response type that
                        // queryTopCategory is expected to emit.
                        handleResult((Result<Classification>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, including HTTP status errors and JSON parse errors, shows
                        // the connection-error toast; the two branches below only change what is
                        // logged.
                        view.showConnectionError();
                        if(e instanceof HttpException) {
                            HttpException exception = ((HttpException)e);
                            Log.w("",context.toString()+""+exception);
                        } else if(e instanceof JsonSyntaxException) {
                            Log.w("",context.toString()+"");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(Result<Classification> result) {
                        // Example: code 200 passes data.getCate() to the view, 201 shows the
                        // parameter-error toast, and 500 or any other code shows the server's msg.
                        switch (result.getCode()){
                            case 200:
                                view.showCategories(result.getData().getCate());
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
                });
    }

    @Override
    public void loadSecondCategories(String name) {
        // Same pipeline as loadCategories; the first-level name is sent as the query, and the
        // response is a list of maps.
        ProductApi.getService()
                .queryCategoryByTopName(name)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Result<List<Map<String, String>>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showConnectionError();
                        if(e instanceof HttpException) {
                            HttpException exception = ((HttpException)e);
                            Log.w("",context.toString()+""+exception);
                        } else if(e instanceof JsonSyntaxException) {
                            Log.w("",context.toString()+"");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(Result<List<Map<String, String>>> result) {
                        switch (result.getCode()){
                            case 200:
                                // The list goes straight to the view, where each map is read by
                                // its "name" and "url" keys.
                                view.showSecondCategories(result.getData());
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
                });
    }
}
