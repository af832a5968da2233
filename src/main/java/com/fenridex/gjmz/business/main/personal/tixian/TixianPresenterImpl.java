/*
 * Loads the user's wallet balance and paged withdrawal records through UserApi and forwards each
 * outcome to a TixianContract.TixianView. Both requests send the stored token and device id, run
 * on a new thread and deliver on the main thread. Every subscription joins one
 * CompositeDisposable, which detach clears. loadData resets page to 1 and starts both requests at
 * once, so their results may arrive in either order. Responses are routed by result code, and
 * transport or parse failures become a connection error.
 */
package com.fenridex.gjmz.business.main.personal.tixian;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.TixianRecode;
import com.fenridex.gjmz.bean.Wallet;
import com.fenridex.gjmz.util.UserManager;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * 提现
 */
public class TixianPresenterImpl implements TixianContract.TixianPresenter {
    private Context context;
    private TixianContract.TixianView view;
    /**
     * The next record page to request. A value of 1 means no non-empty page has arrived since the
     * last loadData. It rises by one after each non-empty page, and the activity's load-more logic
     * reads it.
     */
    private int page = 1;
    private CompositeDisposable disposables = new CompositeDisposable();

    public TixianPresenterImpl(Context context, TixianContract.TixianView view) {
        this.context = context;
        this.view = view;
    }

    public int getPage() {
        return this.page;
    }

    /**
     * Once disposed, a CompositeDisposable also disposes any subscription added to it later. A
     * retry started after a login refresh therefore does not deliver to a destroyed view.
     */
    public void detach() {
        disposables.dispose();
    }

    @Override
    public void loadData() {
        // Reset before loadRecords so that the first page replaces the list instead of being
        // appended.
        page = 1;
        loadWallet();
        loadRecords();
    }


    @Override
    public void loadWallet() {
        UserApi.getService()
                .viewUserMoney(UserManager.getInstance(context).loadUserInfo().getToken(), UserManager.getInstance(context).getOrCreateDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull    Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The service call emits Object, and this cast treats the body as a Result
                        // wrapping a Wallet.
                        handleWalletResult((Result<Wallet>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure shows the same connection error; HTTP and JSON parse
                        // errors differ only in how they are logged.
                        view.showConnectionError();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Log.w("", context.toString() + "" + exception);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("", context.toString() + "");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                    public void handleWalletResult(final Result<Wallet> result) {
                        switch (result.getCode()) {
                            case 200:
                                view.showWallet(result.getData());
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            case 300:
                                // On code 300 the login is refreshed, and loadWallet runs again
                                // only from the success callback, creating a new subscription.
                                UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        loadWallet();
                                    }
                                });
                                break;
                            default:
                                // Codes 201 and 300 aside, every non-200 code shows the server
                                // message; the view substitutes a generic text when that message
                                // is empty.
                                view.showMessage(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void loadRecords() {
        UserApi.getService()
                .viewAliPayAccount(UserManager.getInstance(context).loadUserInfo().getToken(), UserManager.getInstance(context).getOrCreateDeviceId(), page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull    Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The body is cast to a Result wrapping a list of TixianRecode.
                        handleRecordsResult((Result<List<TixianRecode>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showConnectionError();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Log.w("", context.toString() + "" + exception);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("", context.toString() + "");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                    public void handleRecordsResult(final Result<List<TixianRecode>> result) {
                        switch (result.getCode()) {
                            case 200:
                                // A non-empty page replaces the list when page is 1 and is
                                // appended otherwise, then page advances. For example, after
                                // loadData, 10 records at page 1 call showRecords and page becomes
                                // 2. A load-more fetches page 2, 5 records are appended and page
                                // becomes 3. An empty page 3 calls showNoMoreRecords, and page
                                // stays 3.
                                if (result.getData() != null && result.getData() != null && result.getData().size() != 0) {
                                    if (page == 1) {
                                        view.showRecords(result.getData());
                                    } else {
                                        view.appendRecords(result.getData());
                                    }
                                    if (result.getData() != null && result.getData().size() != 0) {
                                        page++;
                                    }
                                } else {
                                    // An empty first page clears the list; an empty later page
                                    // only ends load-more.
                                    if (page == 1) {
                                        view.showEmptyRecords();
                                    } else {
                                        view.showNoMoreRecords();
                                    }
                                }
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            case 300:
                                // The retry reuses the current page, because page changes only
                                // after a non-empty 200 result.
                                UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        loadRecords();
                                    }
                                });
                                break;
                            // Code 500 is handled the same way as the default case.
                            case 500:
                                view.showMessage(result.getMsg());
                                break;
                            default:
                                view.showMessage(result.getMsg());
                        }
                    }
                });
    }



}
