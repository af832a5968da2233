package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

/** Stand-in for Glide 3's BitmapPool: get(width, height, config) is null when it has none. */
public interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);
}
