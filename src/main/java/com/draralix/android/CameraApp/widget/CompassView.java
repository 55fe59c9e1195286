/*
 * Draws the needle and label rotated by minus the bearing around the view's centre. With a heading
 * of 90 degrees the needle points left. setBearing stores the angle and redraws.
 */
package com.draralix.android.CameraApp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A compass needle with its N, turned by the bearing.
 */
public class CompassView extends View {

	private float bearing = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path needle = new Path();

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The device's heading in degrees; north then points that far the other way.
	 */
	public void setBearing(float degrees) {
		bearing = degrees;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final float cx = getWidth() / 2.0f;
		final float cy = getHeight() / 2.0f;
		// Sizing to the smaller half-dimension keeps the needle (0.7 of the radius) and the label
		// inside a view that is not square.
		final float radius = Math.min(cx, cy);
		canvas.save();
		canvas.rotate(-bearing, cx, cy);

		needle.reset();
		needle.moveTo(cx, cy - radius * 0.7f);
		needle.lineTo(cx + radius * 0.15f, cy);
		needle.lineTo(cx - radius * 0.15f, cy);
		needle.close();
		paint.setColor(Color.RED);
		canvas.drawPath(needle, paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(radius * 0.3f);
		paint.setTextAlign(Paint.Align.CENTER);
		// The label's baseline is at 0.75 of the radius, just beyond the tip at 0.7; restore stops
		// the rotation from reaching later drawing.
		canvas.drawText("N", cx, cy - radius * 0.75f, paint);
		canvas.restore();
	}
}
