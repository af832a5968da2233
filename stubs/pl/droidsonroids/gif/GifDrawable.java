// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable: a drawable of a GIF resource that shows the
// GIF's first frame, decoded by BitmapFactory, and plays for the GIF's length (the sum of its frame delays, read from
// the file; a delay of 0 counts as 100 ms) from its making; then it tells its animation listeners (addAnimationListener)
// that loop 0 has completed, on the main thread.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable {

    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<AnimationListener> listeners = new ArrayList<>();

    public GifDrawable(Resources res, int id) throws IOException {
        byte[] gif;
        try (InputStream in = res.openRawResource(id)) {
            gif = in.readAllBytes();
        }
        frame = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        if (frame == null || gif.length < 13 || gif[0] != 'G' || gif[1] != 'I' || gif[2] != 'F') {
            throw new IOException("Not a GIF: resource " + id);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (AnimationListener listener : new ArrayList<>(listeners)) {
                    listener.onAnimationCompleted(0);
                }
            }
        }, length(gif));
    }

    /** Milliseconds one loop of the GIF lasts: walks its blocks, adding up the graphic control extensions' delays. */
    private static long length(byte[] gif) {
        long millis = 0;
        int i = 13 + colorTableSize(gif[10]);
        while (i < gif.length && gif[i] != 0x3B) {
            if (gif[i] == 0x21) {
                if ((gif[i + 1] & 0xFF) == 0xF9) {
                    int delay = (gif[i + 4] & 0xFF) | (gif[i + 5] & 0xFF) << 8;
                    millis += delay == 0 ? 100 : delay * 10L;
                }
                i = skipSubBlocks(gif, i + 2);
            } else if (gif[i] == 0x2C) {
                i = skipSubBlocks(gif, i + 10 + colorTableSize(gif[i + 9]) + 1);
            } else {
                break;
            }
        }
        return millis;
    }

    private static int colorTableSize(byte packed) {
        return (packed & 0x80) != 0 ? 3 << ((packed & 7) + 1) : 0;
    }

    private static int skipSubBlocks(byte[] gif, int i) {
        while (i < gif.length && gif[i] != 0) {
            i += (gif[i] & 0xFF) + 1;
        }
        return i + 1;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
