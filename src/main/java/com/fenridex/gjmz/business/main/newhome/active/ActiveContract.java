/*
 * Pairs the list screen with its presenter: ListView holds the callbacks the presenter uses for
 * goods, errors, empty or end states and loading, and ListPresenter adds paging through loadMore
 * to DataLoader.
 */
package com.fenridex.gjmz.business.main.newhome.active;

import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.bean.HomeGoods;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

public class ActiveContract {
    interface ListView {
        void showHomeGoods(HomeGoods homeGoods);

        void showParamError();

        void showConnectionError();

        void showError(String message);

        void showEmpty();

        void appendGoods(List<Goods> goodsInfo);

        void showNoMoreData();

        void showLoading(boolean toShow);
    }

    interface ListPresenter extends DataLoader {
        void loadMore();
    }
}
