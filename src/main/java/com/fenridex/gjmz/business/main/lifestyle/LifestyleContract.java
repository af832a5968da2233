/*
 * Declares the callbacks the list screen shows results through, and a presenter interface that
 * adds requestData to DataLoader; LifestyleFragment implements the view and LifestylePresenterImpl
 * the presenter.
 */
package com.fenridex.gjmz.business.main.lifestyle;

import com.fenridex.gjmz.bean.ShjList;
import com.fenridex.gjmz.business.DataLoader;

public class LifestyleContract {
    interface LifestyleView {
        void showList(ShjList shjList);

        void showParamError();

        void showMoreList(ShjList shjList);

        void showConnectionError();

        void showServiceError(String msg);

        void showEmpty();

        void showNoMore();
    }

    interface LifestylePresenter extends DataLoader {
        void requestData();
    }
}
