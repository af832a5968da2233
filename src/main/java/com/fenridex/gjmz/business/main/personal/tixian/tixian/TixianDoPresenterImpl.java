/*
 * Sends a withdraw request for the given amount through AccountRequest, which supplies the token
 * and device id, and tells the view only on success.
 */
package com.fenridex.gjmz.business.main.personal.tixian.tixian;

import io.reactivex.Observable;

import android.content.Context;

import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.business.main.personal.AccountRequest;

/**
 * 提现到支付宝: a refusal (no account bound, balance too small) shows the server's message.
 */
public class TixianDoPresenterImpl implements TixianDoContract.TixianDoPresenter {
    private Context context;
    private TixianDoContract.TixianDoView view;

    public TixianDoPresenterImpl(Context context, TixianDoContract.TixianDoView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void withdraw(final double amount) {
        new AccountRequest<Object>(context) {
            @Override
            @SuppressWarnings("unchecked")
            protected Observable<Result<Object>> call(String token, String deviceId) {
                // The raw Observable cast lets withDraw's result stand as Result<Object>, the type
                // AccountRequest<Object> expects; the unchecked warning is suppressed for it.
                return (Observable) UserApi.getService().withDraw(token, deviceId, amount);
            }

            @Override
            protected void onSuccess(Object balance) {
                // The returned data is not read; success alone closes the page through the view.
                view.showWithdrawSuccess();
            }
        }.send();
    }
}
