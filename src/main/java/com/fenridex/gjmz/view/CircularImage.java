/*
 * A MaskedImage whose mask is an oval filling the view, so the image is clipped to a circle on a
 * square view and to an ellipse otherwise.
 */
package com.fenridex.gjmz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    public CircularImage(Context paramContext) {
        super(paramContext);
    }

    public CircularImage(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public CircularImage(Context paramContext, AttributeSet paramAttributeSet,
                         int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public Bitmap createMask() {
        // The mask takes the view's current size, so it can only be made after layout;
        // createBitmap rejects a zero width or height.
        Bitmap localBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(localBitmap);
        Paint localPaint = new Paint(1);
        localPaint.setColor(-1);
        float f1 = getWidth();
        float f2 = getHeight();
        localCanvas.drawOval(new RectF(0.0F, 0.0F, f1, f2), localPaint);
        return localBitmap;
    }
}
