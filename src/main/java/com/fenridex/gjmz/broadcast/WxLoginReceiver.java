package com.fenridex.gjmz.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the WeChat sign-in result that WXEntryActivity broadcasts to its listener: gjbs_wx_login with the
 * auth code in extra "code", or gjbs_wx_login_cancel.
 */
public class WxLoginReceiver extends BroadcastReceiver {

    private final WxLoginListener listener;

    public WxLoginReceiver(WxLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        if ("gjbs_wx_login".equals(intent.getAction())) {
            listener.onWxLogin(intent.getStringExtra("code"));
        } else if ("gjbs_wx_login_cancel".equals(intent.getAction())) {
            listener.onWxLoginCancel();
        }
    }

    public interface WxLoginListener {
        void onWxLogin(String code);

        void onWxLoginCancel();
    }
}
