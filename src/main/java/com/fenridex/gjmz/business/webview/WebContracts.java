/*
 * Declares the two sides of the web screen: a presenter interface for article likes, collect state
 * and product rebates, and the view interface WebCommonActivity implements to show the results.
 */
package com.fenridex.gjmz.business.webview;

import com.fenridex.gjmz.business.DataLoader;

public class WebContracts {
    interface WebArticlePresenter extends DataLoader {
        void praise(String articleId);

        void collect(String articleId);

        void uncollect(String articleId);

        void refreshStatus(String articleId);

        void queryRebate(String itemId);
    }

    interface WebCommonView {
        void setCollected(boolean collected);

        void onCollectSucceed();

        void onUncollectSucceed();

        void showRebate(double rebate);

        void setLoading(boolean loading);
    }
}
