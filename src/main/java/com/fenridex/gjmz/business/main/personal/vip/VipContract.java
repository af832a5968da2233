/*
 * Declares the two sides of the membership purchase screen. View2, which VipActivity implements,
 * shows loading, errors, the superior-binding dialog and payment success. Presenter covers the
 * purchase request, superior lookup and binding, order creation and order-status checks.
 */
package com.fenridex.gjmz.business.main.personal.vip;

import com.fenridex.gjmz.business.DataLoader;

import java.util.HashMap;

/**
 * 会员模块的契约
 */
public interface VipContract {
    /**
     * 视图
     */
    interface View2 {

        void showLoading(boolean visible);

        void showConnectionError();

        void showError(String error);

        void showMessage(String message);

        void showSuperiorDialog(HashMap<String, String> params);

        void refreshSuperiorDialog(HashMap<String, String> params);

        void dismissSuperiorDialog();

        void onSuperiorPurchase();

        void onPaySuccess();

        void showParamError();

        void showOrderNotFound();

        void showOrderMismatch();
    }

    /**
     * 逻辑层
     */
    interface Presenter extends DataLoader {

        void requestVipPurchase();

        // 选择上级用户
        void selectSuperiorGrade(String phone);

        // 确定上级用户
        void confirmSuperiorGrade(String phone);

        void createOrder(String price, String description);

        // 检测订单状态
        void checkOrderStatus(String outTradeNo);
    }

}
