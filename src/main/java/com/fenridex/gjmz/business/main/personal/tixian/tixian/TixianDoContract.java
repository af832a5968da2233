/*
 * Links the withdraw screen to its presenter: the presenter withdraws an amount and the view
 * reports success.
 */
package com.fenridex.gjmz.business.main.personal.tixian.tixian;

/**
 * 提现到支付宝
 */
public class TixianDoContract {
    interface TixianDoView {
        void showWithdrawSuccess();
    }

    interface TixianDoPresenter {
        void withdraw(double amount);
    }
}
