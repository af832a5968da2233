package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Stand-in for Glide 3's BitmapTransformation: a subclass gives transform(pool, bitmap, width, height) and getId()
 * (part of the memory cache key). The pool here never has a bitmap to offer.
 */
public abstract class BitmapTransformation {
    private static final BitmapPool NO_POOL = (width, height, config) -> null;

    public BitmapTransformation(Context context) {
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    public abstract String getId();

    /** Called by the request (com.bumptech.glide.DrawableTypeRequest) off the main thread. */
    public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        return transform(NO_POOL, toTransform, outWidth, outHeight);
    }
}
