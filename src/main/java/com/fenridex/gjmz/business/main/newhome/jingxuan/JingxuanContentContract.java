/*
 * Declares the callbacks JingxuanContentPresenter sends to the product-list fragment, plus the
 * presenter operations. loadData, inherited from DataLoader, restarts at the first page, while
 * loadData3 fetches whatever page is current.
 */
package com.fenridex.gjmz.business.main.newhome.jingxuan;

import com.fenridex.gjmz.bean.JingxuanItem;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

public class JingxuanContentContract {
    interface View2{
        void showData(List<JingxuanItem> jingxuan);
        void showParamError();
        /**
         * Used for later pages; it adds rows instead of replacing them.
         */
        void appendData(List<JingxuanItem> jingxuan);
        void showConnectionError();
        void showEmpty();
        void showErrorMessage(String errorMsg);
        void showNoMoreData();
    }

    interface Presenter extends DataLoader {
        /**
         * 加载下一页数据
         */
        void loadData3();
    }
}
