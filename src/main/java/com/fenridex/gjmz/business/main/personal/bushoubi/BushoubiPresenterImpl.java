/*
 * Fetches the back-account amount and the record pages for the stored user id through
 * AccountRequest and passes the results to the view. The page field is shared between the calls:
 * loadData resets it to 1, and loadRecords reads it for each request and advances it after a
 * non-empty page.
 */
package com.fenridex.gjmz.business.main.personal.bushoubi;

import io.reactivex.Observable;

import android.content.Context;

import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Bushoubi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.business.main.personal.AccountRequest;
import com.fenridex.gjmz.util.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 捕手币: the amount, and the records page by page; a page comes as lists under keys, shown one after another.
 */
public class BushoubiPresenterImpl implements BushoubiContract.BushoubiPresenter {
    private Context context;
    private BushoubiContract.BushoubiView view;
    /**
     * The next page to ask for; starts at 1 and grows only after a page with records.
     */
    private int page = 1;

    public BushoubiPresenterImpl(Context context, BushoubiContract.BushoubiView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadData() {
        // Reset before either request so a reload starts the list again from page 1; the amount
        // and the first page are then requested together and may answer in either order.
        page = 1;
        new AccountRequest<Double>(context) {
            @Override
            protected Observable<Result<Double>> call(String token, String deviceId) {
                return UserApi.getService().loadBackAccountAmount(token, deviceId, UserManager.getInstance(context).loadUserInfo().getId());
            }

            @Override
            protected void onSuccess(Double amount) {
                // A null amount shows as 0.
                view.showAmount(amount == null ? 0 : amount);
            }
        }.send();
        loadRecords();
    }

    @Override
    public void loadRecords() {
        new AccountRequest<Map<String, List<Bushoubi>>>(context) {
            @Override
            protected Observable<Result<Map<String, List<Bushoubi>>>> call(String token, String deviceId) {
                return UserApi.getService().showBackAccountRecord(token, deviceId, UserManager.getInstance(context).loadUserInfo().getId(), page);
            }

            @Override
            protected void onSuccess(Map<String, List<Bushoubi>> lists) {
                List<Bushoubi> records = new ArrayList<Bushoubi>();
                if (lists != null) {
                    // Every list in the answer is joined in the map's iteration order; for
                    // example, two keys holding 3 and 2 records make one page of 5.
                    for (List<Bushoubi> list : lists.values()) {
                        records.addAll(list);
                    }
                }
                // The view gets the page number before it is advanced: after a first page of 5
                // records, showRecords(1, …) runs and then page becomes 2.
                view.showRecords(page, records);
                // An empty page leaves the number unchanged, so the next load-more asks for the
                // same page again.
                if (!records.isEmpty()) {
                    page++;
                }
            }
        }.send();
    }
}
