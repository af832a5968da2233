/*
 * Lets one receiver serve four account broadcasts by matching the action string to a listener
 * slot; its owner sets the listeners and registers it under the actions it wants.
 */
package com.fenridex.gjmz.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the account broadcasts (gjbs_login_success with its int extra "type", gjbs_logout_success,
 * gjbs_register_success, gjbs_user_info_update) to the listener set for each; one without a listener is
 * skipped. One instance may be registered under several filters.
 */
public class AccountReceiver extends BroadcastReceiver {

    /**
     * Each slot may stay null; a setter replaces the earlier listener, and passing null silences
     * that broadcast.
     */
    private LoginListener loginListener;
    private RegisterListener registerListener;
    private LogoutListener logoutListener;
    private UserInfoListener userInfoListener;

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setUserInfoListener(UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction can return null; comparing the constant first makes a null action match no
        // branch.
        String action = intent.getAction();
        // Action and listener are tested together, so a broadcast whose listener is unset falls
        // through the later branches and is dropped.
        if ("gjbs_login_success".equals(action) && loginListener != null) {
            // A login broadcast without the "type" extra reports 0.
            loginListener.onLogin(intent.getIntExtra("type", 0));
        } else if ("gjbs_logout_success".equals(action) && logoutListener != null) {
            logoutListener.onLogout();
        } else if ("gjbs_register_success".equals(action) && registerListener != null) {
            registerListener.onRegister();
        } else if ("gjbs_user_info_update".equals(action) && userInfoListener != null) {
            userInfoListener.onUserInfoUpdate();
        }
    }

    public interface LoginListener {
        void onLogin(int type);
    }

    public interface RegisterListener {
        void onRegister();
    }

    public interface LogoutListener {
        void onLogout();
    }

    public interface UserInfoListener {
        void onUserInfoUpdate();
    }
}
