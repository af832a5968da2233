package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK: WeChat's answer to a request; errCode 0 means it went through. */
public abstract class BaseResp {

    public int errCode;
}
