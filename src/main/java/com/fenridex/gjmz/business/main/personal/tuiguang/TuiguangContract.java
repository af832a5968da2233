/*
 * Links the promotion presenter, which loads an invite code or a WeChat QR ticket, to a view that
 * shows the resulting QR image or one of three error messages.
 */
package com.fenridex.gjmz.business.main.personal.tuiguang;

import com.fenridex.gjmz.business.DataLoader;

public interface TuiguangContract {

    interface TuiguangPresenterContract extends DataLoader{
        void loadShareUrl();
        void loadAccessToken();
        void loadQrTicket();
    }

    interface TuiguangViewContract{
        void showQrCode(String togetherId);
        void showMessage(String msg);
        void showNetworkError();
        void showParamError();
    }
}
