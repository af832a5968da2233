/*
 * Image view that shapes its picture with a mask made by a subclass: onDraw paints the drawable,
 * stretched to the view's bounds, into an offscreen layer and then composites the mask over it
 * with DST_IN, so only pixels where the mask has alpha remain. The mask is built lazily on the
 * first draw and reused until it is recycled. ImageView's own drawing, scale type included, is
 * replaced, since super.onDraw is never called.
 */
package com.fenridex.gjmz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public abstract class MaskedImage extends AppCompatImageView {

    private Bitmap maskBitmap;
    private Paint maskPaint;
    /**
     * DST_IN keeps the destination, the drawn image, scaled by the alpha of the source, the mask.
     */
    private static final Xfermode maskXfermode = new PorterDuffXfermode(
            PorterDuff.Mode.DST_IN);

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The layer saved below is restored in finally, so a failed draw leaves the canvas as it was.
        int saveCount = canvas.getSaveCount();
        try {
            if (maskPaint == null) {
                maskPaint = new Paint();
                maskPaint.setFilterBitmap(false);
                maskPaint.setXfermode(maskXfermode);
            }

            // The offscreen layer confines the DST_IN blend to this view's own pixels; without it
            // the mask would also cut away whatever lies behind the view.
            canvas.saveLayer(0.0F, 0.0F, getWidth(),
                    getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                            | Canvas.CLIP_SAVE_FLAG
                            | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                            | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // Bounds are set to the whole view on each draw, so the image fills the view whatever
            // its aspect ratio.
            drawable.setBounds(0, 0, this.getWidth(), this.getHeight());
            drawable.draw(canvas);

            if (maskBitmap == null || maskBitmap.isRecycled()) {
                maskBitmap = createMask();
            }
            canvas.drawBitmap(maskBitmap, 0.0F, 0.0F, maskPaint);
        } catch (Exception e) {
            StringBuilder builder = (new StringBuilder())
                    .append("Attempting to draw with recycled bitmap. View ID = ");
            System.out.println("localStringBuilder==" + builder);
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Called from onDraw after layout; must return a bitmap of the view's size whose alpha marks
     * the visible area.
     */
    public abstract Bitmap createMask();
}
