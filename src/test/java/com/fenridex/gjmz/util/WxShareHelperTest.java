package com.fenridex.gjmz.util;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.fenridex.gjmz.AppTestCase;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics, where scaling to the same size returns the bitmap itself, as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WxShareHelperTest extends AppTestCase {

    /** A picture already of thumbnail size is shared and stays the caller's to use. */
    @Test
    public void aThumbnailSizedPictureStaysUsable() {
        Bitmap picture = Bitmap.createBitmap(new int[150 * 150], 150, 150, Bitmap.Config.ARGB_8888);
        new WxShareHelper().shareImage(picture, WxShareHelper.SCENE_SESSION, WXAPIFactory.createWXAPI(app, "", false));
        assertFalse(picture.isRecycled());
    }
}
