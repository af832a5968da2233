/*
 * Pairs the login presenter, which also carries DataLoader's loadData, with the callbacks it uses
 * to drive the password-login screen's loading state, errors and success.
 */
package com.fenridex.gjmz.business.login.loginbypass;

import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.DataLoader;

/**
 * @Description 密码登录协议
 */

public class LoginByPasswordContract {
    interface Presenter extends DataLoader {
        void login(String tel, String password);
    }

    interface View2 {
        void onLoginSuccess(UserInfo userInfo); //登录成功

        void showMessage(String message); //展示错误信息

        void showLoading(boolean show);

        void showParamError();

        void showConnectionError();

        void showPasswordError();
    }
}
