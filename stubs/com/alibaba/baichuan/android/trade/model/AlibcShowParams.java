package com.alibaba.baichuan.android.trade.model;

/** Stand-in for the Alibaba Baichuan SDK: how to show a Taobao page (open type, and whether to stay in the app). */
public class AlibcShowParams {

    private final OpenType openType;
    private final boolean backToApp;

    public AlibcShowParams(OpenType openType, boolean backToApp) {
        this.openType = openType;
        this.backToApp = backToApp;
    }
}
