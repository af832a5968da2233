package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** Stand-in for Glide 3's GlideBitmapDrawable, the drawable a load sets (getBitmap() is BitmapDrawable's). */
public class GlideBitmapDrawable extends BitmapDrawable {
    public GlideBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
