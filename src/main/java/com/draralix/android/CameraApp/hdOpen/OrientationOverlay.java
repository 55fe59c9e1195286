/*
 * Draws the orientation overlay on each frame (a pitch ladder, a level cross and, when the
 * controller's inverted flag is set, a compass strip) and fills the info TextView with pitch,
 * roll, direction and zoom readings. onDraw reads angles from the activity's controller, cast to
 * OrientationSensor, and reads its on/off switches from the default shared preferences. It
 * recomputes all layout from the canvas size and screen density on every call. It then rotates the
 * canvas by the camera tilt, shifted by -90 in the 90 and 270 display rotations, before drawing.
 * Both tick helpers share one Paint and one RectF, so each sets its own colour and alpha before
 * drawing.
 */
package com.draralix.android.CameraApp.hdOpen;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.draralix.android.CameraApp.widget.CompassView;
import com.draralix.android.GhostScanner.R;
import com.draralix.camera.BaseCameraActivity;
import com.draralix.camera.TextAlign;
import com.draralix.camera.TextRenderer;
import com.draralix.camera.prefs.OverlayBase;

public final class OrientationOverlay extends OverlayBase {

	/**
	 * Shared by every draw step in this class; onDraw puts alpha back to 255 and style back to
	 * FILL at the end of the overlay pass.
	 */
	private final Paint paint = new Paint();

	private final RectF rect = new RectF();

	private int canvasWidth = 0;
	private int canvasHeight = 0;

	private int centerY;
	private int centerX;

	// vertical tick with a dark shadow behind it
	private void drawTick(float x, float y, float length, float thickness,
			Canvas canvas) {
		// The black shadow is drawn first so the white bar lands on top; the shadow is 2*thickness
		// wider on each side and one thickness longer at each end. For x=100, y=50, length=20,
		// thickness=2 the shadow spans 96..104 by 48..72 and the bar spans 98..102 by 50..70.
		paint.setColor(Color.BLACK);
		paint.setAlpha(150);

		rect.set(x - thickness * 2, y - thickness, x + thickness * 2, y + length
				+ thickness);
		canvas.drawRoundRect(rect, thickness * 2, thickness * 2, this.paint);

		paint.setColor(Color.WHITE);
		paint.setAlpha(200);
		rect.set(x - thickness, y, x + thickness, y + length);
		canvas.drawRoundRect(rect, thickness * 2, thickness * 2, this.paint);
	}

	// horizontal tick, optionally with a dark shadow behind it
	private void drawTickWithShadow(float x, float y, float length,
			float thickness, Canvas canvas, boolean shadow) {
		// Only the ten-degree ladder rungs and the two level arms pass shadow=true; the shorter
		// rungs are drawn white only.
		if (shadow) {
			paint.setColor(Color.BLACK);
			paint.setAlpha(150);
			rect.set(x - thickness, y - thickness * 2, x + length + thickness, y
					+ thickness * 2);
			canvas.drawRoundRect(rect, thickness * 2, thickness * 2, this.paint);
		}

		paint.setColor(Color.WHITE);
		paint.setAlpha(200);
		rect.set(x, y - thickness, x + length, y + thickness);
		canvas.drawRoundRect(rect, thickness * 2, thickness * 2, this.paint);
	}

	private float density;
	private float focalLengthX;
	private float focalLengthY;

	private float focalLength;

	private int tickLength;

	private int pitchTop;
	private int pitchBottom;
	private int ladderX;
	/**
	 * Serves both as the tick length in dp and as the rung count: the ladder covers pitch-10
	 * through pitch+10, which is 21 rungs.
	 */
	private final int tickSpan = 20;
	/**
	 * Set to tan(0°)-tan(1°), about -0.01746, so one degree moves a rung up the screen; with a
	 * focal length of 1000 px that is about 17.5 px per degree.
	 */
	float pitchStep;
	BaseCameraActivity activity;
	private final TextRenderer textRenderer;

	public OrientationOverlay(BaseCameraActivity activity,
			TextRenderer textRenderer) {
		super(activity, textRenderer);
		this.activity = activity;
		this.textRenderer = textRenderer;

	}

	@Override
	public final void onDraw(Canvas canvas) {
		// The cast throws if the controller is not an OrientationSensor; when there is no camera,
		// or the controller is closed, the method returns without touching the info text.
		OrientationSensor controller = (OrientationSensor) (activity.controller);
		if (controller.camera == null || controller.isClosed())
			return;

		final SharedPreferences cameraPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);

		boolean frontCamera = controller.inverted;

		boolean showAngle = cameraPreferences.getBoolean(
				"preference_show_angle_line", true);
		boolean showPitch = cameraPreferences.getBoolean(
				"preference_show_pitch_lines", true);
		boolean showDirection = cameraPreferences.getBoolean(
				"preference_show_geo_direction_lines", true);

		String infoText = "";
		// Once hidden here, the compass view is shown again only by the bearing branch below.
		if (!showDirection) {
			View compassView = activity.findViewById(R.id.CompassView);
			compassView.setVisibility(View.GONE);
		}
		if (showAngle || showPitch || showDirection) {
			canvasWidth = canvas.getWidth();
			canvasHeight = canvas.getHeight();

			density = activity.getResources().getDisplayMetrics().density;
			// layout vars
			int padding = (int) (30 * density);
			// The ladder band starts 30dp below the ad view but never above a quarter of the
			// canvas height, and pitchBottom mirrors it about the centre. With a 2000 px canvas, a
			// 150 px ad and density 3, 150+90=240 is less than 500, so the band runs from 500 to
			// 1500.
			pitchTop = activity.findViewById(R.id.cameraAdView).getHeight() + padding;
			pitchTop = Math.max(pitchTop, canvasHeight / 4);
			pitchBottom = canvasHeight - pitchTop;
			centerX = this.canvasWidth / 2;
			centerY = canvasHeight / 2;

			// These are pinhole focal lengths in pixels, f = size / (2·tan(fov/2)); a 1080 px
			// width with a 60° field gives 1080/(2·0.577) ≈ 935 px.
			focalLengthX = (float) (canvasWidth / (2.0 * Math.tan(Math.toRadians(controller.horizontalFov / 2.0))));
			focalLengthY = (float) (canvasHeight / (2.0 * Math.tan(Math.toRadians(controller.verticalFov / 2.0))));

			// used for pitch ladder

			tickLength = (int) (tickSpan * density + 0.5f);
			ladderX = canvasWidth * 2 / 3;
			pitchStep = (float) (Math.tan(Math.toRadians(0))
					- Math.tan(Math.toRadians(1)));

			// end layout vars
			final double rollAngle = controller.rollAngle;
			final boolean pitchValid = controller.pitchValid;
			final double pitchAngle = controller.pitchDegrees;
			final double camAngle = -controller.tilt;
			final Display display = activity.getWindowManager().getDefaultDisplay();
			final int rotation = display.getRotation();
			double netAngle = camAngle;
			switch (rotation) {
			case Surface.ROTATION_90:
			case Surface.ROTATION_270:
				netAngle -= 90.0;
				break;
			}

			// Within ±1° of roll counts as level, which enlarges the level cross by 1.2.
			boolean isLevel = Math.abs(rollAngle) <= 1.0;

			// Paired with the restore below, so everything drawn before it, the compass strip
			// included, is in the rotated frame.
			canvas.save();
			canvas.rotate((float) netAngle, centerX, centerY);
			// Half a dp plus 0.5, so at density 3 the bars are 2 px thick.
			final float thickness = 0.5f * density + 0.5f; // in pixels

			// pitch information
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(14 * density + 0.5f);

			if (pitchValid && showPitch) {
				paint.setColor(Color.WHITE);

				// A newline is added only when text already exists, so the lines come in the order
				// pitch, angle, direction, zoom, with none leading.
				if (!infoText.isEmpty()) {
					infoText += "\n";
				}
				infoText += activity.getResources().getString(R.string.pitch_direction)
						+ ": " + OrientationSensor.format(pitchAngle) + "\u00B0";

				// focal length computed using aspects
				focalLength = (float) Math.sqrt(focalLengthX * focalLengthX
						+ focalLengthY * focalLengthY);
				// Scaling by zoom spreads the rungs apart as the image is magnified.
				focalLength *= controller.getZoomFactor();

				// (0,0) in screen coordinates is the top left
				int pitch = (int) Math.round(pitchAngle);

				// screen offset of the nearest whole-degree rung from the centre
				float pitchOffset = focalLength
						* (float) (Math.tan(Math.toRadians(0.0)) - Math.tan(Math
								.toRadians(pitchAngle - pitch)));

				float offset = focalLength * pitchStep;

				// draw the mark lines
				float yScreen = this.centerY - (tickSpan / 2 + 1) * offset - pitchOffset;
				for (int pitchRung = pitch - (tickSpan / 2); pitchRung <= pitch
						+ (tickSpan / 2); pitchRung++) {

					yScreen += offset;
					// only draw if inside the pitch ladder
					if (yScreen < pitchTop || yScreen > pitchBottom) {
						continue;
					}

					// Java's % keeps the sign, so -10 % 10 and -5 % 5 are 0 and negative rungs are
					// classed the same way. Multiples of ten get a label and a full-length
					// shadowed tick, multiples of five get 0.7 length, and the rest get 0.3.
					if (pitchRung % 10 == 0) {

						// draw degree level as text
						textRenderer
								.drawText(canvas, this.paint,
										pitchRung + "\u00B0", paint.getColor(),
										ladderX + tickLength, (int) (yScreen - 2
												* thickness), TextAlign.CENTER);
						// draw line
						drawTickWithShadow(ladderX, yScreen, tickLength * (1.0f),
								thickness, canvas, true);
					}

					else if (pitchRung % 5 == 0) {

						// draw line
						drawTickWithShadow(ladderX, yScreen, tickLength * (0.7f),
								thickness, canvas, false);
					}

					else {

						// draw line
						drawTickWithShadow(ladderX, yScreen, tickLength * (0.3f),
								thickness, canvas, false);
					}
				}
			}

			if (showAngle) {
				// draw level indicator

				int arcWidth = (int) (canvas.getWidth() / 15.0f);

				if (isLevel) {
					arcWidth *= 1.2;
				}
				int arcsGap = (int) (arcWidth * 1.3);
				// The arms are 1.4·arcWidth long. With arcWidth 72 and arcsGap 93 the left arm
				// runs from centerX-130 to centerX-29 and the right arm from centerX+29 to
				// centerX+130; the vertical ticks span 21..93 px above and below centre, leaving a
				// gap in the middle.
				drawTickWithShadow(/* start */centerX - arcsGap * 1.4f,
						centerY, /* width */arcWidth * 1.4f, thickness, canvas, true);
				drawTickWithShadow(/* start */centerX + (arcsGap - arcWidth)
						* 1.4f, centerY,
						/* width */arcWidth * 1.4f, thickness, canvas, true);

				drawTick(centerX, centerY + arcsGap - arcWidth, arcWidth,
						thickness, canvas);
				drawTick(centerX, centerY - arcsGap, arcWidth, thickness,
						canvas);

				// drop the sign of a negative zero
				String angleText = OrientationSensor.format(rollAngle).replaceAll("^-(?=0(.0*)?$)", "");
				if (!infoText.isEmpty()) {
					infoText += "\n";
				}

				infoText += activity.getResources().getString(R.string.angle) + ": "
						+ angleText + "\u00B0";
			}

			// Draw geo-direction
			if (controller.hasBearing && pitchValid && showDirection) {

				// The bearing is taken as radians and wrapped into 0..360 degrees; -0.5 rad gives
				// -28.6°, shown as 331.4°.
				double dir = controller.bearings[0];

				CompassView compassView = (CompassView) activity
						.findViewById(R.id.CompassView);
				// compass bearing in degrees
				double dirDegrees = Math.toDegrees(dir);
				if (dirDegrees < 0.0) {
					dirDegrees += 360.0;
				}
				// Without the inverted flag, the CompassView shows the sensor's filtered azimuth
				// and the rounded bearing goes into the info text; with it set, the view is hidden
				// and a strip is drawn on the canvas instead.
				if (!frontCamera) {
					compassView.setVisibility(View.VISIBLE);

					compassView.setBearing(controller.azimuth);
					if (!infoText.isEmpty())
						infoText += "\n";
					infoText += activity.getResources().getString(R.string.direction)
							+ ": " + Math.round(dirDegrees) + "\u00B0";
				}

				else {
					compassView.setVisibility(View.GONE);

					int gap = (int) (15 * density + 0.5f);
					double t = 0;
					// Draws 36 marks every 10°, with t tracking d in radians (π/18 per step).
					for (int d = 0; d < 360; d += 10) {
						// angle of this mark relative to the current bearing
						double theta = t - dir;
						// Wraps theta into (-π, π]; only marks within ±90° are drawn, at
						// width/8·sin(theta) from centre. With dir=0.2 rad, the 30° mark has theta
						// ≈ 0.324 and on a 1080 px canvas sits about 43 px right of centre.
						while (theta >= 2.0 * Math.PI) {
							theta -= 2.0 * Math.PI;
						}
						while (theta < -2.0 * Math.PI) {
							theta += 2.0 * Math.PI;
						}
						if (theta > Math.PI) {
							theta = -(2.0 * Math.PI - theta);
						}

						if (Math.abs(theta) < Math.PI / 2) {
							float xPos = (float) (canvas.getWidth() / 8)
									* (float) Math.sin(theta);

							paint.setColor(Color.WHITE);
							paint.setAlpha(200);
							int heightTick = gap;
							// Off-30° marks are two thirds as tall; among the 30° marks only 0,
							// 90, 180 and 270 get a letter, placed below the tick.
							if (d % 30 != 0) {
								heightTick = (int) (gap * 2.0f / 3.0f);
							}

							if (d % 30 == 0) {
								String compass = "";
								if (d == 0)
									compass = "N";
								else if (d == 90)
									compass = "E";
								else if (d == 180)
									compass = "S";
								else if (d == 270)
									compass = "W";
								if (!compass.isEmpty()) {
									textRenderer.drawText(canvas, this.paint, compass,
											paint.getColor(),
											(int) (this.centerX + xPos), pitchTop + gap,
											TextAlign.TOP);
								}
							}

							drawTick(centerX + xPos, pitchTop, heightTick, thickness,
									canvas);

						}
						t += Math.PI / 18; // in radians
					}

					// current heading and the centre marker
					int directionVal = (int) dirDegrees;
					textRenderer.drawText(canvas, this.paint, directionVal + "\u00B0",
							paint.getColor(), this.centerX, (int) (pitchTop - 4
									* thickness), TextAlign.BOTTOM);

					paint.setAlpha(200);
					paint.setColor(Color.YELLOW);
					rect.set(centerX - 1 * thickness, pitchTop - 4,
							centerX + 1 * thickness, pitchTop + gap);
					canvas.drawRoundRect(rect, 1 * thickness, 1 * thickness, this.paint);

				}
			}

			// Resets the shared paint before the canvas rotation is undone.
			paint.setAlpha(255);
			paint.setStyle(Paint.Style.FILL);
			canvas.restore();
		}
		if (controller.zoomed) {
			// display zoom level
			float zoomRatio = controller.getZoomFactor();
			// The 1e-5 margin keeps a zoom of exactly 1 out of the info text.
			if (zoomRatio > (1 + 0.00001f)) {
				if (!infoText.isEmpty()) {
					infoText += "\n";
				}
				infoText += activity.getResources().getString(R.string.zoom)
						+ ": " + zoomRatio + "x";
			}
		}

		// The info view is shown, and the overlay refreshed, only when at least one reading was
		// added; otherwise it is hidden.
		if (!infoText.isEmpty()) {
			TextView tview = (TextView) activity.findViewById(R.id.info_Text);
			tview.setVisibility(View.VISIBLE);
			tview.setText(infoText);
			activity.overlay.refresh();

		} else {
			activity.findViewById(R.id.info_Text)
					.setVisibility(View.GONE);
		}

	}

	@Override
	public final void onTouchStateChanged(boolean touchStatus) {

		// touchTime records only the change from untouched to touched, so repeated true calls keep
		// the first time, and a false call clears the flag.
		if (touchStatus && !touched) {
			touched = true;
			this.touchTime = System.currentTimeMillis();

		}
		touched = touchStatus;
	}
}
