package com.alibaba.baichuan.android.trade.callback;

/** Stand-in for the Alibaba Baichuan SDK: the result of opening a Taobao trade page (only failure can happen here). */
public interface AlibcTradeCallback {

    void onFailure(int code, String msg);
}
