package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.util.Log;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

/**
 * Stand-in for the Alibaba Baichuan SDK's trade pages. No Taobao page can be opened here, so {@link #show}
 * tells the trade callback so through its failure method.
 */
public class AlibcTrade {

    /** The code {@link #show} reports: no Taobao page can be opened. */
    public static final int CODE_NO_TAOBAO = -1;

    /** taokeParams stands for the SDK's rebate parameters, which the app passes as null. */
    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, Object taokeParams,
                            Map<String, String> trackParams, AlibcTradeCallback callback) {
        Log.i("alibc", "cannot open " + page + " here");
        if (callback != null) {
            callback.onFailure(CODE_NO_TAOBAO, "Taobao pages cannot be opened here");
        }
    }
}
