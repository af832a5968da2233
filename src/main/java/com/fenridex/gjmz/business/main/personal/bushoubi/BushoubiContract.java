/*
 * Pairs a view that shows the amount and one page of records at a time with a presenter that adds
 * loadRecords to the loadData it takes from DataLoader.
 */
package com.fenridex.gjmz.business.main.personal.bushoubi;

import com.fenridex.gjmz.bean.Bushoubi;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

/**
 * 捕手币
 */
public class BushoubiContract {
    interface BushoubiView {
        void showAmount(double amount);
        /**
         * page is the number of the page these records belong to, counted from 1.
         */
        void showRecords(int page, List<Bushoubi> records);
    }

    interface BushoubiPresenter extends DataLoader {
        void loadRecords();
    }
}
