package com.fenridex.gjmz.util;

import android.content.Context;

/**
 * The home tab's names for CommonUtils' toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        CommonUtils.showToast(context, msg);
    }

    public static void showResToast(Context context, int resId) {
        CommonUtils.showToast(context, resId);
    }
}
