/*
 * Image span that gives its line the drawable's height and draws the drawable vertically centred
 * in whatever line height it is given.
 */
package com.fenridex.gjmz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
	public CenteredImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			// The metrics span the drawable's height, centred a quarter of the font height above
			// the baseline: font 40 and drawable 60 give ascent -40 and descent 20.
			int centerY = fontHeight / 4;
			int top = drHeight / 2 - centerY;
			int bottom = drHeight / 2 + centerY;
			
			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		// The width is the bounds' right edge, which equals the drawable's width when its bounds
		// start at 0.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		// Centres the drawable in the line: a line from 0 to 100 with a 60px drawable gives transY
		// 20.
		int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
