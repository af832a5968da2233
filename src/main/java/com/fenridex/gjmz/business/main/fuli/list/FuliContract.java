/*
 * Declares the two sides of the Fuli list. The presenter is set up with a title and an all-items
 * flag before it loads. The view takes first pages, appended pages, empty and end states, and
 * errors.
 */
package com.fenridex.gjmz.business.main.fuli.list;

import com.fenridex.gjmz.bean.Fuli;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

/**
 * 福利协议接口
 */
public class FuliContract {
    interface Presenter extends DataLoader {
        void setTitle(String title);

        void setAll(boolean isAll);

        void loadAll();

        void loadByTitle();
    }

    interface View2 {
        void showList(List<Fuli> list);

        void showParamError();

        void appendList(List<Fuli> list);

        void showError(String msg);

        void showConnectionError();

        void showEmpty();

        void showLoadEnd();
    }
}
