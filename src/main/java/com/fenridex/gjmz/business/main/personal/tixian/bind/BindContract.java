/*
 * Pairs the Alipay binding screen with its presenter, which submits the real name, ID card and
 * account and reports the outcome.
 */
package com.fenridex.gjmz.business.main.personal.tixian.bind;

import com.fenridex.gjmz.business.DataLoader;

public class BindContract {
    interface BindView {
        void showBindSuccess();
        void showBindFailure();
        void showConnectionError();
        void showMessage(String msg);
    }

    interface BindPresenter extends DataLoader {
        void bindAlipay(String realName, String idcard, String alipay);
    }
}
