package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Alibaba Baichuan SDK: a Taobao page that {@link com.alibaba.baichuan.android.trade.AlibcTrade} may open. */
public abstract class AlibcBasePage {
}
