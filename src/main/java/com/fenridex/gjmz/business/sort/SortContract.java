/*
 * Declares the view and presenter roles for the category screen: the presenter loads first- and
 * second-level categories and reports each result or failure through one view callback.
 */
package com.fenridex.gjmz.business.sort;

import com.fenridex.gjmz.bean.Classification;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;
import java.util.Map;

public class SortContract {

    interface SortContractView {


    //接受一级菜单数据
        void showCategories(List<Classification.Cate> categories);

    //参数错误
        void showParamError();

    //连接错误
        void showConnectionError();

    //通用Error
        void showError(String msg);

    //接受二级菜单数据
        void showSecondCategories(List<Map<String,String>> category);
    }

    /**
     * SortPresenter's loadData, inherited from DataLoader, simply calls loadCategories.
     */
    interface SortContractPresenter extends DataLoader {
        //加载一级菜单
        void loadCategories();

    //加载二级菜单
        void loadSecondCategories(String name);
    }
}
