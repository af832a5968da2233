package com.a.a.d.d.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.d.b.a.c_2;

/**
 * Stand-in for Glide 3's BitmapTransformation (obfuscated com.a.a.d.d.a.e): a subclass gives a(pool, bitmap, width,
 * height) (transform) and a() (getId, part of the memory cache key). The pool here never has a bitmap to offer.
 */
public abstract class e {
    private static final c_2 NO_POOL = (width, height, config) -> null;

    public e(Context context) {
    }

    protected abstract Bitmap a(c_2 pool, Bitmap toTransform, int outWidth, int outHeight);

    public abstract String a();

    /** Called by the request (com.a.a.DrawableTypeRequest) off the main thread. */
    public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        return a(NO_POOL, toTransform, outWidth, outHeight);
    }
}
