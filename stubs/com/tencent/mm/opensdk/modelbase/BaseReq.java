package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK: a request the app sends to WeChat. */
public abstract class BaseReq {
}
