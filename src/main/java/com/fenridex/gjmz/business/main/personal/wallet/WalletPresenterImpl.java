/*
 * Fetches the wallet through AccountRequest, which supplies token and device id to call, and shows
 * its figures with the first records page; loadDetails then asks for the page held in page.
 */
package com.fenridex.gjmz.business.main.personal.wallet;

import io.reactivex.Observable;

import android.content.Context;

import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.Wallet;
import com.fenridex.gjmz.bean.WalletDetail;
import com.fenridex.gjmz.business.main.personal.AccountRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包: the wallet brings its figures and the first page of its records; later pages come one by one.
 */
public class WalletPresenterImpl implements WalletContract.WalletPresenter {
    private Context context;
    private WalletContract.WalletView view;
    /**
     * The page loadDetails asks for next.
     */
    private int page = 1;

    public WalletPresenterImpl(Context context, WalletContract.WalletView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadData() {
        new AccountRequest<Wallet>(context) {
            @Override
            protected Observable<Result<Wallet>> call(String token, String deviceId) {
                return UserApi.getService().viewUserMoney(token, deviceId);
            }

            @Override
            protected void onSuccess(Wallet wallet) {
                view.showWallet(wallet);
                showDetails(1, wallet.getDetails());
            }
        }.send();
    }

    @Override
    public void loadDetails() {
        new AccountRequest<List<WalletDetail>>(context) {
            @Override
            protected Observable<Result<List<WalletDetail>>> call(String token, String deviceId) {
                return UserApi.getService().viewUserMoneyPage(token, deviceId, page);
            }

            @Override
            protected void onSuccess(List<WalletDetail> details) {
                showDetails(page, details);
            }
        }.send();
    }

    /**
     * Turns null into an empty list, then moves page: one past the shown page if it had records,
     * otherwise unchanged. Example: loadData shows page 1 with records, so page becomes 2; if page
     * 2 comes back empty, page stays 2 and the next load-more asks for 2 again.
     */
    private void showDetails(int shown, List<WalletDetail> details) {
        if (details == null) {
            details = new ArrayList<WalletDetail>();
        }
        view.showDetails(shown, details);
        page = details.isEmpty() ? shown : shown + 1;
    }
}
