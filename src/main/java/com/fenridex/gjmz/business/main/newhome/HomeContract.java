/*
 * Declares the home screen's presenter and the view that receives its results. The presenter loads
 * goods, banners, top data and the latest articles. Only goods are paged: showHomeGoods takes the
 * whole first-page object, appendGoods takes just the goods list of a later page, and showEmpty
 * and showLoadEnd mark the paging ends.
 */
package com.fenridex.gjmz.business.main.newhome;

import com.fenridex.gjmz.bean.Banner;
import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.bean.HomeGoods;
import com.fenridex.gjmz.bean.HomeTopData;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;
import java.util.Map;

/**
 * 新版首页P-V
 */
public class HomeContract {
    interface Presenter extends DataLoader {
        /**
         * 加载商品
         */
        void loadGoods();

        /**
         * 加载banner
         */
        void loadBanners();

        /**
         * 加载首页顶部数据
         */
        void loadTopData();

        /**
         * 加载最新文章
         */
        void loadArticles();
    }

    /**
     * All four loads share the error callbacks, so a server message from any of them arrives
     * through showError.
     */
    interface View2 {
        /**
         * 显示首页商品数据
         */
        void showHomeGoods(HomeGoods data);

        /**
         * 显示首页顶部数据
         */
        void showTopData(HomeTopData topData);

        /**
         * 追加加载显示商品
         */
        void appendGoods(List<Goods> list);

        /**
         * 参数错误提示
         */
        void showParamError();

        /**
         * 显示banner
         */
        void showBanners(List<Banner> list);

        /**
         * 连接错误提示
         */
        void showConnectionError();

        /**
         * 显示最新文章列表
         */
        void showArticles(List<Map<String, String>> list);

        /**
         * 服务器给出错误提示
         */
        void showError(String msg);

        /**
         * 提示当前无数据
         */
        void showEmpty();

        /**
         * 加载结束，没有更多数据
         */
        void showLoadEnd();
    }
}
