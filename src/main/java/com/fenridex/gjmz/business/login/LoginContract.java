/*
 * Declares the presenter and view used by the login screen and its presenter; both are
 * package-private, so only classes in this package can implement or refer to them.
 */
package com.fenridex.gjmz.business.login;

import com.fenridex.gjmz.business.DataLoader;

public class LoginContract {
    /**
     * LoginActivity keeps the concrete LoginPresenterImpl, since it also calls getBindState and
     * detach, which this interface does not declare.
     */
    interface LoginPresenter extends DataLoader {
        public void sendVerifyCode(String phone, int type);

        public void login(String phone, String verifyCode);

        public void wxLogin(String code);

        public void register(String phone, String verifyCode);

        public void release();
    }

    interface LoginView {
        public void showCodeSent();

        public void showCodeAlreadySent();

        public void resetCodeButton();

        public void showLoginSuccess();

        public void showLoginFailed();

        public void showParamError();

        public void showConnectionError();

        public void showError(String message);

        public void showAccountNotExist();

        public void showWxAuthSuccess();

        public void showWxAuthFailed();

        public void showAccountExists();

        public void showVerifyCodeError();

        public void showVerifyCodeExpired();

        public void showRegisterSuccess();

        public void showLoading(boolean loading);
    }
}
