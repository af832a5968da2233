package com.a.a.d.b.a;

import android.graphics.Bitmap;

/** Stand-in for Glide 3's BitmapPool (obfuscated com.a.a.d.b.a.c_2): a(width, height, config) is get, null when it has none. */
public interface c_2 {
    Bitmap a(int width, int height, Bitmap.Config config);
}
