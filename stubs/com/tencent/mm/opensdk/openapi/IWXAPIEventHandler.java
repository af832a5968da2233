package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Stand-in for the WeChat open SDK: receives WeChat's answers that {@link IWXAPI#handleIntent} finds. */
public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
