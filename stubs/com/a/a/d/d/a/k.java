package com.a.a.d.d.a;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** Stand-in for Glide 3's GlideBitmapDrawable (obfuscated com.a.a.d.d.a.k), the drawable a load sets: b() is getBitmap. */
public class k extends BitmapDrawable {
    public k(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public Bitmap b() {
        return getBitmap();
    }
}
