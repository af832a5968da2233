package com.umeng.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics agent (obfuscated name {@code c_2}): page start, page end and events
 * are written to the log; nothing is sent anywhere.
 */
public class c_2 {

    private static final String TAG = "umeng";

    /** Page start. */
    public static void a(String page) {
        Log.i(TAG, "page start: " + page);
    }

    /** Page end. */
    public static void b(String page) {
        Log.i(TAG, "page end: " + page);
    }

    /** Event. */
    public static void c(Context context, String event) {
        Log.i(TAG, "event: " + event);
    }
}
