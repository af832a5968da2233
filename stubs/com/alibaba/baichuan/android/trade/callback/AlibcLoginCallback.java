package com.alibaba.baichuan.android.trade.callback;

/** Stand-in for the Alibaba Baichuan SDK: the result of a Taobao sign-in. */
public interface AlibcLoginCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
