package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Stand-in for Glide 3's Glide, which here also serves as its RequestManager (never named in the code).
 */
public class Glide {
    static final LruCache<String, Bitmap> MEMORY = new LruCache<>(64);
    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public static Glide get(Context context) {
        return new Glide(context);
    }

    public DrawableTypeRequest load(String url) {
        return new DrawableTypeRequest(context, url);
    }

    public DrawableTypeRequest load(Integer resId) {
        return new DrawableTypeRequest(context, resId);
    }

    public void clearDiskCache() {
        File[] files = diskCache(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void clearMemory() {
        MEMORY.evictAll();
    }

    /** Where DiskCacheStrategy SOURCE keeps the fetched bytes (the folder whose size ImageLoader reports). */
    static File diskCache(Context context) {
        return new File(context.getCacheDir(), "image_cache");
    }
}
