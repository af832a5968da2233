package com.fenridex.gjmz.util;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * External storage state, and the size and removal of folders.
 */
public class StorageUtil {

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The bytes of every file under the folder; 0 when it doesn't exist. */
    public static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Bytes as text: "0B", "512B", "1.5KB", "2.3MB", "1.1GB". */
    public static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(size) + units[unit];
    }

    /** Deletes the file, or the folder with all it holds; true when nothing of it is left. */
    public static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
