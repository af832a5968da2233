/*
 * Defines the contract between the main screen and its presenter: the view receives badge, error,
 * login and goods results, and the presenter loads them.
 */
package com.fenridex.gjmz.business.main;

import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.business.DataLoader;

public interface MainContract {

    interface View2 {
        void setMessageBadge(boolean hasMessage);
        void onLoadFailed();
        void onPriceDetected(String msg);
        void onLoginRequired();
        void showGoods(Goods goods);
    }

    interface Presenter extends DataLoader{
        void loadUnreadCount();
        void queryGoods(String cmd);
    }
}
