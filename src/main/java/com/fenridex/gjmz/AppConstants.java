package com.fenridex.gjmz;

import android.os.Environment;

/**
 * The app's folders on external storage. Each ends in "/", so file names are appended directly; the camera,
 * images and download folders lie inside APP_DIR.
 */
public final class AppConstants {

    public static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gjbs/";
    public static final String CAMERA_DIR = APP_DIR + "camera/";
    public static final String IMAGES_DIR = APP_DIR + "images/";
    public static final String DOWNLOAD_DIR = APP_DIR + "download/";
}
