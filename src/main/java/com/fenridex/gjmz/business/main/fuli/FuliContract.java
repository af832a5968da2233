/*
 * Pairs the Fuli presenter, which loads the list and inherits DataLoader, with the view callbacks
 * it reports to: the list on success, or a parameter error, connection error, server error or
 * empty result.
 */
package com.fenridex.gjmz.business.main.fuli;

import com.fenridex.gjmz.bean.FuliList;
import com.fenridex.gjmz.business.DataLoader;

/**
 * Contract
 */
public class FuliContract {
    interface PresenterInterface extends DataLoader {
        //加载福利列表数据
        void loadFuliList();
    }

    interface ViewInterface {
        //显示福利列表
        void showFuliList(FuliList list);


        //提示参数错误
        void showParamError();

        //提示连接错误
        void showConnectionError();

        //提示获取数据错误
        void showError(String msg);

        //提示无数据
        void showEmpty();
    }
}
