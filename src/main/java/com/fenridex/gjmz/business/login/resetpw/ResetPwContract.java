/*
 * Contract between the password reset presenter, which requests a verification code of a given
 * type and then resets the password with it, and its view, which gets one callback per outcome of
 * either step.
 */
package com.fenridex.gjmz.business.login.resetpw;

/**
 * @Description 重置密码协议
 */

public class ResetPwContract {
    interface ResetPwPresenterContract {
        void detach();

        void requestVerifyCode(String tel, int type);

        void resetPassword(int type, String tel, String code, String password);
    }

    interface ResetPwView {
        void onCodeSent();

        void onCodeAlreadySent();

        void onResetSuccess();

        void onResetFailed();

        void onParamError();

        void onConnectionError();

        void showMessage(String message);

        void onAccountNotRegistered();

        void setLoading(boolean visibility);
    }
}
