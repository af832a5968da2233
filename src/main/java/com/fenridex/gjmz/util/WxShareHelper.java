/*
 * Sends a bitmap to WeChat through the OpenSDK as an image message with a PNG thumbnail, to the
 * scene chosen by the caller.
 */
package com.fenridex.gjmz.util;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

public class WxShareHelper {

    /**
     * Values for shareImage's type argument, copied into the request's scene: a single chat or the
     * timeline.
     */
    public static final int SCENE_SESSION = SendMessageToWX.Req.WXSceneSession;
    public static final int SCENE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * A null bitmap sends nothing. The thumbnail is a 150x150 scaled copy that is recycled after
     * encoding, while bmp itself is left usable (scaling a 150x150 bmp returns bmp, which is kept).
     */
    public void shareImage(Bitmap bmp, int type, IWXAPI api) {
        if (bmp != null) {
            WXImageObject obj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = obj;
            Bitmap thump = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            msg.thumbData = bitmapToBytes(thump, thump != bmp);
            SendMessageToWX.Req reg = new SendMessageToWX.Req();
            reg.transaction = buildTransaction("img");
            reg.message = msg;
            reg.scene = type;
            api.sendReq(reg);
        }
    }

    /**
     * Prefix followed by the current milliseconds, so img becomes img plus the time; a null type
     * gives the milliseconds alone. The value labels this request.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes source as PNG, where the quality of 100 has no effect because PNG is lossless. It
     * recycles source only when sharedBmp is true, and it returns the bytes. The stream lives in
     * memory, so a failure to close it doesn't affect the result.
     */
    public byte[] bitmapToBytes(Bitmap source, boolean sharedBmp) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, os);
        if (sharedBmp) {
            source.recycle();
        }
        byte[] result = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
