/*
 * Feeds gravity vectors straight into CameraController.onAccelerometerChanged and checks the
 * derived tilt, roll and pitch and the one-decimal text that format gives.
 */
package com.draralix.camera.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {

	private static SensorEvent gravity(double x, double y, double z) {
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { (float) x, (float) y, (float) z }).build();
	}

	@Test
	public void tiltFoldsIntoRollAndFlatDeviceHasNoPitch() {
		CameraController controller = new CameraController(null, null);
		double turn = Math.toRadians(100);
		// x = 9.8 sin 100°, y = 9.8 cos 100°, z = 0: tilt 100°, roll 100 − 90 = 10, and pitch 0
		// since gravity lies in the screen plane.
		controller.onAccelerometerChanged(gravity(9.8 * Math.sin(turn), 9.8 * Math.cos(turn), 0));
		assertEquals(100.0, controller.tilt, 0.01);
		assertEquals(10.0, controller.rollAngle, 0.01);
		assertEquals(0.0, controller.pitchDegrees, 0.01);
		assertTrue(controller.pitchValid);

		// lying nearly flat, turned by 59°: the nearest multiple of 90 is 90
		controller.onAccelerometerChanged(gravity(0.5, 0.3, 9.7));
		assertFalse(controller.pitchValid);
		// Roll 59.0 − 90 = −31.0, and pitch −86.6 is atan(9.7 / 0.58), 0.58 being the length of
		// (0.5, 0.3); the German locale uses a decimal comma, yet the text keeps a point.
		Locale.setDefault(Locale.GERMANY);
		assertEquals("-31.0", CameraController.format(controller.rollAngle));
		assertEquals("-86.6", CameraController.format(controller.pitchDegrees));
	}
}
