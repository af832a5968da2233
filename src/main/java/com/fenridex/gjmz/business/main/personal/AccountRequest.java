package com.fenridex.gjmz.business.main.personal;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.UserManager;

/**
 * One request of the wallet, withdrawal, 捕手币 and team pages, answered as the presenters beside them answer
 * theirs: sent in the background with the stored token and the device id, the result on the main thread. 200 goes to
 * onSuccess; 201 shows the parameter error; 300 refreshes the login and sends the request again with the new token;
 * another code shows the server's message (or the service error when it has none); a failed request shows the
 * connection error.
 */
public abstract class AccountRequest<T> implements Observer<Result<T>> {

    protected final Context context;

    protected AccountRequest(Context context) {
        this.context = context;
    }

    /** The call, made anew for each try so that a retry carries the refreshed token. */
    protected abstract Observable<Result<T>> call(String token, String deviceId);

    protected abstract void onSuccess(T data);

    public void send() {
        UserManager userManager = UserManager.getInstance(context);
        call(userManager.loadUserInfo().getToken(), userManager.getOrCreateDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(Result<T> result) {
        switch (result.getCode()) {
            case 200:
                onSuccess(result.getData());
                break;
            case 201:
                CommonUtils.showToast(context, R.string.http_param_error);
                break;
            case 300:
                UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        send();
                    }
                });
                break;
            default:
                String msg = result.getMsg();
                CommonUtils.showToast(context, msg == null || msg.equals("") ? context.getString(R.string.http_service_error) : msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        CommonUtils.showToast(context, R.string.http_connection_error);
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
