package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

/** Stand-in for the WeChat open SDK: an image as message content, kept as given. */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    private final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
