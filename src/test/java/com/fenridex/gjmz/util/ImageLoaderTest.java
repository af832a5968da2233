package com.fenridex.gjmz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.fenridex.gjmz.AppTestCase;

import org.junit.Test;

public class ImageLoaderTest extends AppTestCase {

    /** J139: a "//" address is loaded over http into the view, cached on disk, and the cache can be emptied. */
    @Test
    public void loadsSchemelessAddressAndEmptiesItsCache() {
        ImageView view = new ImageView(app);
        String url = System.getProperty("gjmz.server.url").substring("http:".length()) + "img/goods-101.png";
        ImageLoader.loadImage(app, url, view);
        idle();
        assertTrue(view.getDrawable() instanceof GlideBitmapDrawable);
        ImageLoader loader = ImageLoader.getInstance();
        assertTrue(loader.getCacheSize(app) > 0);
        loader.deleteCacheFiles(app);
        assertEquals(0, loader.getCacheSize(app));
    }
}
