/*
 * Pairs the presenter that the command red packet screen calls with the callbacks that presenter
 * uses to report loading, errors and each claim outcome.
 */
package com.fenridex.gjmz.business.activity.passwordredpacket;

import com.fenridex.gjmz.business.DataLoader;

/**
 * 口令红包的契约
 */
public interface PasswordRedPacketContract {

    interface PasswordRedPacketPresenter extends DataLoader {
        /**
         * The activity passes the trimmed command and never an empty one.
         */
        void sendPassword(String password);
    }

    interface PasswordRedPacketView {
        void showLoading(boolean loading);

        void showRequestFailed();

        void showReceivedMoney(String money);

        void showParamError();

        void showError(String message);

        // 已经领取过
        void showAlreadyTaken();

        // 口令错误，已错误的次数
        void showIncorrectTimes(int incorrectTimes);

        // 口令已被禁用
        void showPasswordForbidden();

        // 错误次数过多被冻结，冻结开始的时间（毫秒）
        void showFrozen(long freezedStartTime);

        // 红包已被领完
        void showCannotTake();
    }
}
