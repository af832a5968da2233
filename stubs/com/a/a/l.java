package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Stand-in for Glide 3's Glide (obfuscated com.a.a.l), which here also serves as its RequestManager (never named in
 * the code): c(context) is with, b(context) is get, a(model) is load, l() clears the disk cache, k() the memory cache.
 */
public class l {
    static final LruCache<String, Bitmap> MEMORY = new LruCache<>(64);
    private final Context context;

    private l(Context context) {
        this.context = context;
    }

    public static l c(Context context) {
        return new l(context);
    }

    public static l b(Context context) {
        return new l(context);
    }

    public DrawableTypeRequest a(String url) {
        return new DrawableTypeRequest(context, url);
    }

    public DrawableTypeRequest a(Integer resId) {
        return new DrawableTypeRequest(context, resId);
    }

    public void l() {
        File[] files = diskCache(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void k() {
        MEMORY.evictAll();
    }

    /** Where DiskCacheStrategy SOURCE keeps the fetched bytes (the folder whose size ImageLoader reports). */
    static File diskCache(Context context) {
        return new File(context.getCacheDir(), "image_cache");
    }
}
