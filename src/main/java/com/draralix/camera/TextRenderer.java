/*
 * Measures the text first, so the translucent box behind it fits the glyphs with a quarter of the
 * text size as padding on every side.
 */
package com.draralix.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a line of text centred on x, over a dark translucent box.
 */
public class TextRenderer {

	private final Rect bounds = new Rect();

	/**
	 * The text's top, middle or bottom is at y, as align says. The paint keeps the given colour.
	 */
	public void drawText(Canvas canvas, Paint paint, String text, int color, int x, int y, TextAlign align) {
		paint.getTextBounds(text, 0, text.length(), bounds);
		final int padding = (int) (paint.getTextSize() / 4);
		final int height = bounds.height();
		int top = y;
		if (align == TextAlign.CENTER)
			top = y - height / 2;
		else if (align == TextAlign.BOTTOM)
			top = y - height;
		final int left = x - bounds.width() / 2;

		paint.setColor(Color.BLACK);
		// Alpha 100 of 255 leaves the box about 40% opaque; setColor(color) below brings back the
		// colour's own alpha.
		paint.setAlpha(100);
		canvas.drawRect(left - padding, top - padding, left + bounds.width() + padding, top + height + padding, paint);

		paint.setColor(color);
		// Subtracting bounds.left and bounds.top (negative for glyphs above the baseline) shifts
		// the baseline so the measured glyph box lands at left, top.
		canvas.drawText(text, left - bounds.left, top - bounds.top, paint);
	}
}
