/*
 * Checks and requests single Android runtime permissions through the support library. On API 23
 * and above, a permission not yet granted is requested from the activity with the given request
 * code, and the answer arrives in that activity's permission-result callback, not here. When the
 * permission is already held, or the device is below API 23 where permissions are granted at
 * install, the optional PermissionCallback is called at once.
 */
package com.fenridex.gjmz.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * Five consecutive request codes, 300 to 304, used to tell permission results apart in the
     * activity.
     */
    public static final int REQUEST_CODE_FIRST = 300;
    public static final int REQUEST_CODE_SECOND = REQUEST_CODE_FIRST + 1;
    public static final int REQUEST_CODE_THIRD = REQUEST_CODE_FIRST + 2;
    public static final int REQUEST_CODE_FOURTH = REQUEST_CODE_FIRST + 3;
    public static final int REQUEST_CODE_FIFTH = REQUEST_CODE_FIRST + 4;


    /**
     * Called only on the immediate-grant paths of requestPermission, never after the user answers
     * a system dialog.
     */
    public interface PermissionCallback {

        public void onGranted();
    }


    /**
     * 判断是否已经获取指定的权限
     *
     * @param context    上下文环境
     * @param permission 权限
     * @return true-已经获取 false-未获取
     */
    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限
     *
     * @param activity       Activity
     * @param permission     权限
     * @param requestCode    请求编码
     */
    public void requestPermission(Activity activity, String permission, int requestCode,
                                  PermissionCallback permissiomCall) {
        // A null callback is allowed and is simply skipped on both grant paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) { // 当前没有请求的权限
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            } else {//已经获取权限
                if (permissiomCall != null) {
                    permissiomCall.onGranted();
                }
            }

        } else {//小于23无需请求权限

            if (permissiomCall != null) {
                permissiomCall.onGranted();
            }
        }


    }

    /**
     * 请求权限
     *
     * @param activity    Activity
     * @param permission  权限
     * @param requestCode 请求编码
     */
    public void requestPermission(Activity activity, String permission, int requestCode
    ) {

        // Same request as the overload above, but without a callback; when the permission is
        // already granted or the device is below API 23, nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) { // 当前没有请求的权限
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }

        }

    }


}
