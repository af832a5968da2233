package com.fenridex.gjmz.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.fenridex.gjmz.AppConstants;
import com.fenridex.gjmz.R;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Small helpers shared by the screens: toasts, input checks, this build's version and channel, saving an
 * image, and a confirm dialog.
 */
public class CommonUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** A mainland mobile number: 11 digits, starting with 1 and then 3 to 9. */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    /** A resident id card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean isIdCard(String text) {
        return text != null && text.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    public static boolean isWeChatInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null, false).isWXAppInstalled();
    }

    /** The installed version code, or 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** This build's distribution channel: the manifest's meta-data UMENG_CHANNEL, or "" when there is none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null && meta.getString("UMENG_CHANNEL") != null ? meta.getString("UMENG_CHANNEL") : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Saves the bitmap as IMAGES_DIR/name.jpg, tells the media scanner and toasts the outcome. The bitmap is
     * left usable.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String name) {
        File dir = new File(AppConstants.IMAGES_DIR);
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            showToast(context, R.string.image_save_failed);
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        showToast(context, context.getString(R.string.image_saved, file.getAbsolutePath()));
        return true;
    }

    /** A modal dialog: confirmText calls callback.onConfirm, cancelText callback.onCancel. */
    public static void showConfirmDialog(Context context, String message, String confirmText, String cancelText,
                                         final DialogCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }
}
