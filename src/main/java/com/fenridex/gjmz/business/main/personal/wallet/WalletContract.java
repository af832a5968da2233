/*
 * The view and presenter calls between the wallet page and its data: wallet figures, then records
 * page by page.
 */
package com.fenridex.gjmz.business.main.personal.wallet;

import com.fenridex.gjmz.bean.Wallet;
import com.fenridex.gjmz.bean.WalletDetail;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

/**
 * 我的钱包
 */
public class WalletContract {
    interface WalletView {
        void showWallet(Wallet wallet);
        void showDetails(int page, List<WalletDetail> details);
    }

    interface WalletPresenter extends DataLoader {
        void loadDetails();
    }
}
