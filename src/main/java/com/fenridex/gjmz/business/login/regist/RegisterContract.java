/*
 * Contract between the phone registration presenter, which takes phone, password, code and
 * nickname, and its view, which gets one callback per outcome: success, account exists, code wrong
 * or expired, parameter, connection or server error.
 */
package com.fenridex.gjmz.business.login.regist;

/**
 * @Description 注册协议
 */

public class RegisterContract {
    interface RegisterPresenterContract {
        void detach();

        void register(String tel, String password, String code, String nickname);
    }

    interface RegisterView {
        void onRegisterSuccess();

        void onParamError();

        void onConnectionError();

        void showMessage(String message);

        void onAccountExists();

        void onCodeError();

        void onCodeExpired();

        void setLoading(boolean visibility);
    }
}
