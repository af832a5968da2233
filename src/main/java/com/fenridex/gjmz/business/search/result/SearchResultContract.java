/*
 * Defines the contract between the search-result screen and its presenter. It lists the view
 * methods the presenter calls to show loading, errors and pages of goods, and the presenter
 * methods that set up and run a keyword or category search.
 */
package com.fenridex.gjmz.business.search.result;

import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.bean.HomeGoods;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

public class SearchResultContract {

    interface View2 {
        void setLoading(boolean isLoading);

        void showParamError();

        void showConnectionError();

        void showError(String msg);

        void showEmptyResult();

        void showNoMore();

        void appendGoods(List<Goods> info);

        void showGoods(HomeGoods goods);
    }

    interface Presenter extends DataLoader {
        void searchByKeywords();

        void searchByCategory();

        void setKeywords(String keywords);

        void setCategoryName(String categoryName);
    }

}
