package com.fenridex.gjmz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with its answer to the sign-in request that LoginActivity sends. A granted
 * sign-in is broadcast as gjbs_wx_login with its code, anything else as gjbs_wx_login_cancel.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            Intent intent = new Intent("gjbs_wx_login");
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
        } else {
            sendBroadcast(new Intent("gjbs_wx_login_cancel"));
        }
        finish();
    }
}
