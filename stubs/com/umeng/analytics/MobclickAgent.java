package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics' MobclickAgent: page start, page end and events are written to the log;
 * nothing is sent anywhere.
 */
public class MobclickAgent {

    private static final String TAG = "umeng";

    /** Page start. */
    public static void onPageStart(String page) {
        Log.i(TAG, "page start: " + page);
    }

    /** Page end. */
    public static void onPageEnd(String page) {
        Log.i(TAG, "page end: " + page);
    }

    /** Event. */
    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event: " + event);
    }
}
