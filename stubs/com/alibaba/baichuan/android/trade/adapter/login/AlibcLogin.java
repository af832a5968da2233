package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

/**
 * Stand-in for the Alibaba Baichuan SDK's Taobao sign-in. Not signed in at first; {@link #showLogin} signs the
 * user in (no Taobao page exists here) and calls the callback's success method. The state lasts for the process.
 */
public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private boolean login;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    public void showLogin(Activity activity, AlibcLoginCallback callback) {
        login = true;
        callback.onSuccess();
    }
}
