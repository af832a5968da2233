/*
 * Declares the callbacks JingxuanPresenter sends to the category screen, plus the presenter
 * operations. loadData comes from DataLoader, and in JingxuanPresenter it just calls loadClassify.
 */
package com.fenridex.gjmz.business.main.newhome.jingxuan;

import com.fenridex.gjmz.bean.Jingxuan;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

public class JingxuanContract {
    interface View2 {
        void showClassifies(List<Jingxuan.JingxuanClassify> classifies);
        void showParamError();
        void showConnectionError();
        void showEmpty();
        void showErrorMessage(String errorMsg);
    }

    interface Presenter extends DataLoader {
        /**
         * 获取分类条目
         */
        void loadClassify();
    }
}
