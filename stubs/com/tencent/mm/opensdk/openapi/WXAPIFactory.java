package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat open SDK: makes the API object that talks to the (stand-in) WeChat app. */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI(context);
    }
}
