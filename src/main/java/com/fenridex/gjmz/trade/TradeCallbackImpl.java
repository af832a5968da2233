package com.fenridex.gjmz.trade;

import android.util.Log;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;

/**
 * Logs the outcome of opening a Taobao page.
 */
public class TradeCallbackImpl implements AlibcTradeCallback {

    @Override
    public void onFailure(int code, String msg) {
        Log.w("===gjbs===", "Taobao page failed: " + code + " " + msg);
    }
}
