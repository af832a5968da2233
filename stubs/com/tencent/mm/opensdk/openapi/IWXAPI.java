package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Stand-in for the WeChat open SDK's API object, acting as an installed WeChat with one signed-in account.
 * A {@link SendAuth.Req} is answered as WeChat answers it: the app's {@code <package>.wxapi.WXEntryActivity} is
 * started with a {@link SendAuth.Resp} (errCode 0, a fresh code {@code "wxcode_" + 32 hex}, the request's state),
 * which {@link #handleIntent} hands to that activity's handler. The server stand-in's WeChat API accepts such a
 * code once for an access token. A share request is accepted and logged.
 */
public class IWXAPI {

    private static final String EXTRA_CODE = "wx_resp_code";
    private static final String EXTRA_STATE = "wx_resp_state";
    private static final String EXTRA_ERR = "wx_resp_err";

    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public boolean isWXAppInstalled() {
        return true;
    }

    public boolean sendReq(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERR, 0);
            intent.putExtra(EXTRA_CODE, "wxcode_" + UUID.randomUUID().toString().replace("-", ""));
            intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            context.startActivity(intent);
        } else {
            Log.i("wechat", "shared " + req.getClass().getName());
        }
        return true;
    }

    /** Hands the answer that started the activity to the handler; false when the intent carries none. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR, 0);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(resp);
        return true;
    }
}
