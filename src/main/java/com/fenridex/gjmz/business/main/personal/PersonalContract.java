/*
 * Declares the personal screen's view and presenter interfaces. The presenter loads user, VIP,
 * wallet and team data, updates the nickname and logs out. The view receives results, errors and
 * loading state through its show methods.
 */
package com.fenridex.gjmz.business.main.personal;

import com.fenridex.gjmz.bean.Fenxiao;
import com.fenridex.gjmz.bean.Wallet;
import com.fenridex.gjmz.business.DataLoader;

public class PersonalContract {

    interface PersonalView {

        void showParamError();

        void showConnectionError();

        void showErrorMessage(String errMsg);

        void showLoading(boolean loading);

        void showLoadFailure();

        void showMessage();

        void showHeadImage(String headImageUrl);

        void showWalletAmount(Wallet wallet);

        void showTeamCount(Fenxiao fenxiao);

        void showNoTeam();

        /**
         * Takes the raw amount; formatting it for display is left to the view.
         */
        void showBushoubi(double amount);

    }

    interface PersonalPresenter extends DataLoader {

        void loadUserInfo();

        void loadVipInfo();

        void loadWallet();

        void loadTeam();

        void updateNickname(String newNickname);

        void logout();

    }

}
