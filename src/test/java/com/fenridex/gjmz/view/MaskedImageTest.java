package com.fenridex.gjmz.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.fenridex.gjmz.AppTestCase;

import org.junit.Test;

/** The round head image (CircularImage), drawn before it has a size, so that no mask can be made for it. */
public class MaskedImageTest extends AppTestCase {

    @Test
    public void aDrawWithoutAMaskLeavesTheCanvasAsItWas() {
        CircularImage head = new CircularImage(app);
        head.setImageDrawable(new ColorDrawable(Color.RED));
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        head.draw(canvas);
        assertEquals(1, canvas.getSaveCount());
    }
}
