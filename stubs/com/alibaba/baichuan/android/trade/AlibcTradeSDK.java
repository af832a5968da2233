package com.alibaba.baichuan.android.trade;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's set-up class. The stand-in holds no resources, so there is
 * nothing to release; the sign-in state ({@link com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin})
 * is kept, as a signed-in Taobao account outlives one screen.
 */
public class AlibcTradeSDK {

    public static void destory() {
    }
}
