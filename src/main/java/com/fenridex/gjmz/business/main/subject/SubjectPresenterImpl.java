/*
 * Loads the subject screen's two data sets with Retrofit and RxJava and reports them to a
 * SubjectView. loadData() starts both requests at once. Each runs on a new thread and delivers on
 * the Android main thread, so the two results can arrive in either order. Every subscription goes
 * into one CompositeDisposable, which detach() disposes. Both requests map response codes the same
 * way: 200 carries data, 201 is a parameter error, and any other code is an error with the server
 * message.
 */
package com.fenridex.gjmz.business.main.subject;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.JingxuanItem;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.Subject;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

public class SubjectPresenterImpl implements SubjectContract.SubjectPresenter {
    private Context context;
    private SubjectContract.SubjectView view;
    /**
     * Once disposed, a CompositeDisposable disposes anything added later, so a request started
     * after detach() is cancelled right away in onSubscribe.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public SubjectPresenterImpl(Context context, SubjectContract.SubjectView view){
        this.context = context;
        this.view = view;
    }

    /**
     * Called from the fragment's onDestroy. The container stays disposed, so this presenter can't
     * usefully load again.
     */
    public void detach() {
        disposables.dispose();
    }

    @Override
    public void loadData() {
        // The two requests are independent: neither waits for the other, and a failure of one does
        // not cancel the other.
        loadSubjects();
        loadJingxuan();
    }


    /**
     * The service emits a raw Result, and onNext passes it to a handler typed with the expected
     * payload; that unchecked conversion is why the warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void loadSubjects() {
        ProductApi.getService()
                .loadFestivalAdvert()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result result) {
                        handleSubjectResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is told first and the cause is only logged, so HTTP and JSON
                        // failures look the same to the user.
                        view.showConnectionError();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Log.w("===gjbs===", context.toString()+"连接错误:"+exception);
                        } else if (e instanceof JsonSyntaxException){
                            Log.w("===gjbs===", context.toString()+"Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleSubjectResult(Result<Subject> result){
                        // Code 200 with null data means there is no subject right now. Code 500
                        // and every unlisted code show the server's message through
                        // showSubjectError.
                        switch (result.getCode()){
                            case 200:
                                if (result.getData() != null){
                                    view.showSubject(result.getData());
                                } else {
                                    view.showNoSubject();
                                }
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            case 500:
                                view.showSubjectError(result.getMsg());
                                break;
                            default:
                                view.showSubjectError(result.getMsg());
                                break;
                        }
                    }
                });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadJingxuan() {
        ProductApi.getService()
                .selectSiftMerchandiseByType()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result result) {
                        handleJingxuanResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed jingxuan request reports the same connection error as the
                        // subject request. That callback stops the spinner and leaves the footer
                        // in place.
                        view.showConnectionError();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Log.w("===gjbs===", context.toString()+"连接错误:"+exception);
                        } else if (e instanceof JsonSyntaxException){
                            Log.w("===gjbs===", context.toString()+"Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleJingxuanResult(Result<Map<String, List<JingxuanItem>>> result){
                        switch (result.getCode()){
                            case 200:
                                if (result.getData() != null){
                                    // The items sit under the "list" key of the data map. A null
                                    // map, a missing key and an empty list all lead to
                                    // showEmptyJingxuan().
                                    List<JingxuanItem> jingxuanItems = result.getData().get("list");
                                    if (jingxuanItems == null || jingxuanItems.size() == 0){
                                        view.showEmptyJingxuan();
                                    } else {
                                        view.showJingxuanList(jingxuanItems);
                                    }
                                } else {
                                    view.showEmptyJingxuan();
                                }
                                break;
                            case 201:
                                // Code 201 goes to the shared parameter error, which also ends the
                                // refresh spinner, unlike the jingxuan-specific callbacks.
                                view.showParamError();
                                break;
                            case 500:
                                // Server errors take the jingxuan-specific path, which shows the
                                // message and removes the footer.
                                view.showJingxuanError(result.getMsg());
                                break;
                            default:
                                view.showJingxuanError(result.getMsg());
                                break;
                        }
                    }
                });
    }
}
