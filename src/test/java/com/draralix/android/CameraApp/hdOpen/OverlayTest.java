/*
 * Checks the camera screen's overlay against sensor readings sent through Robolectric's shadow
 * sensor manager: the pitch ladder drawn on the preview, and the info text whose lines follow the
 * show-line preferences and the zoom bar. Each check draws the preview and only then reads
 * info_Text, so the text comes from a drawing pass made with the latest readings and preferences.
 */
package com.draralix.android.CameraApp.hdOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draralix.android.GhostScanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

	private static String drawnInfo(HdMainCameraActivity activity) {
		View preview = activity.findViewById(R.id.previewC);
		preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));
		TextView info = (TextView) activity.findViewById(R.id.info_Text);
		// Hidden text counts as empty, so turning every line off reads the same as an empty text.
		return info.getVisibility() == View.VISIBLE ? info.getText().toString() : "";
	}

	@Test
	public void sensorReadingsFillTheInfoTextAsTheSwitchesSay() {
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		// Added before the screen is built, so both sensors exist when it registers its listeners.
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetometer);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		HdMainCameraActivity activity = Robolectric.buildActivity(HdMainCameraActivity.class).setup().get();

		// level: the ladder's 0° rung crosses the centre, where its tick (after its label) is drawn
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 9, 0 }).build());
		View preview = activity.findViewById(R.id.previewC);
		// A one-element array so the anonymous Canvas can write it; NaN makes the assertion fail
		// if the 0° tick is never drawn.
		float[] zeroRung = { Float.NaN };
		preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)) {
			private boolean labelled;

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Any other label clears the flag, so only a round rect drawn straight after the
				// 0° label is taken as its tick.
				labelled = text.equals("0\u00B0");
				super.drawText(text, x, y, paint);
			}

			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				if (labelled)
					zeroRung[0] = rect.centerY();
				labelled = false;
				super.drawRoundRect(rect, rx, ry, paint);
			}
		});
		// Gravity (0, 9, 0) is level, so the 0° rung must sit at half the preview's height, within
		// half a pixel.
		assertEquals(preview.getHeight() / 2, zeroRung[0], 0.5f);

		// upright, looking 18.4° down
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 9, 3 }).build());
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(new float[] { 0, 20, -40 }).build());
		String info = drawnInfo(activity);
		// atan(3 / 9) is 18.4°, shown negative for looking down; the magnetometer fills the
		// Direction line, whose value is not checked.
		assertTrue(info, info.startsWith("Pitch: -18.4°\nAngle: 0.0°\nDirection: "));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.CompassView).getVisibility());

		// commit writes the switches synchronously, so the next drawing pass sees them; with pitch
		// and direction off, only the angle line is left.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_show_pitch_lines", false)
				.putBoolean("preference_show_geo_direction_lines", false).commit();
		assertEquals("Angle: 0.0°", drawnInfo(activity));
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_show_angle_line", false).commit();
		assertEquals("", drawnInfo(activity));

		Camera.Parameters parameters = activity.controller.camera.getParameters();
		// zoom-ratios lists ratios in hundredths, so zoom index 1 picks 200, shown as 2.0x once
		// the zoom bar's progress is set to 1.
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", "2");
		parameters.set("zoom-ratios", "100,200,300");
		activity.controller.camera.setParameters(parameters);
		((SeekBar) activity.findViewById(R.id.zoom)).setProgress(1);
		assertEquals("Zoom: 2.0x", drawnInfo(activity));
	}
}
