/*
 * Pairs the withdrawal screen's view callbacks with its presenter, which loads the wallet and
 * paged records and reports results, errors and paging state back to the view.
 */
package com.fenridex.gjmz.business.main.personal.tixian;

import com.fenridex.gjmz.bean.TixianRecode;
import com.fenridex.gjmz.bean.Wallet;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

/**
 * 提现
 */
public class TixianContract {
    interface TixianView {
        void showWallet(Wallet wallet);
        void showParamError();
        void showConnectionError();
        void showMessage(String msg);
        void showRecords(List<TixianRecode> records);
        void showEmptyRecords();
        void appendRecords(List<TixianRecode> records);
        void showNoMoreRecords();
    }

    interface TixianPresenter extends DataLoader {
        void loadWallet();
        void loadRecords();
    }
}
