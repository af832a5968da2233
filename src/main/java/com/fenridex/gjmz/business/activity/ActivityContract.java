/*
 * Pairs the red-packet screen with its presenter: the presenter reports loading, results and
 * errors through ActivityView, and the view drives it through Presenter.
 */
package com.fenridex.gjmz.business.activity;

import com.fenridex.gjmz.bean.LuckMan;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

/**
 * 抢红包活动P-V
 */
public class ActivityContract {
    /**
     * Public, while Presenter is package-private.
     */
    public interface ActivityView {
        void refreshUi();

        void onRefresh();

        void showEmpty();

        void showTooLate();

        void showIdentityError();

        void showWinningText(String money);

        void showLuckMen(List<LuckMan> luckMen);

        void onLoadStart();

        void showParamError();

        void showConnectionError();

        void showError(String msg);

        void setLoading(boolean loading);
    }

    /**
     * loadData comes from DataLoader, not from this interface.
     */
    interface Presenter extends DataLoader {
        void selectTab(int tab);

        void selectTabAfterAnimation(int tab);

        boolean canSeeWallet();

        boolean hasOpenChance();

        boolean shouldShowVipBanner();
    }
}
