/*
 * A dial that turns as the finger drags sideways. It keeps its angle in degrees and tells the
 * listener on each move. It draws ticks every 10 degrees, long ones at multiples of 90, scrolled
 * under a red centre line that marks the current angle.
 */
package com.draralix.android.CameraApp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel turned by dragging across it: a drag over the whole width is one full turn.
 */
public class HorizontalWheelView extends View {

	private static final int TICK_DEGREES = 10;

	private double angle = 0;
	private boolean onlyPositiveValues = false;
	private WheelChangeCallback listener;
	private float lastX;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HorizontalWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	public double getDegreesAngle() {
		return angle;
	}

	/**
	 * With true the angle stays within 0..360.
	 */
	public void setOnlyPositiveValues(boolean onlyPositiveValues) {
		this.onlyPositiveValues = onlyPositiveValues;
	}

	public void setListener(WheelChangeCallback listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && getWidth() > 0) {
			// Dragging right lowers the angle: on a 1080-pixel-wide view, a 270-pixel drag to the
			// right takes off 270 * 360 / 1080 = 90 degrees.
			angle -= (event.getX() - lastX) * 360.0 / getWidth();
			if (onlyPositiveValues)
				angle = Math.max(0, Math.min(360, angle));
			if (listener != null)
				listener.onAngleChanged();
			invalidate();
		}
		// lastX is updated on every event, down included, so each move is measured from the
		// previous event and the first move of a gesture does not jump.
		lastX = event.getX();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final float pixelsPerDegree = getWidth() / 360.0f;
		final float centerX = getWidth() / 2.0f;
		final float height = getHeight();
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		// ticks move against the angle, so the wheel seems to turn under the finger
		int first = (int) Math.floor((angle - 180) / TICK_DEGREES) * TICK_DEGREES;
		for (int degrees = first; degrees <= angle + 180; degrees += TICK_DEGREES) {
			float x = centerX + (float) (degrees - angle) * pixelsPerDegree;
			// Negative multiples of 90 also leave remainder 0 in Java, so -90 and -180 get long
			// ticks too.
			float length = degrees % 90 == 0 ? height : height / 2;
			canvas.drawLine(x, (height - length) / 2, x, (height + length) / 2, paint);
		}
		// White is restored afterwards because the same paint draws the ticks on the next pass.
		paint.setColor(Color.RED);
		canvas.drawLine(centerX, 0, centerX, height, paint);
		paint.setColor(Color.WHITE);
	}
}
