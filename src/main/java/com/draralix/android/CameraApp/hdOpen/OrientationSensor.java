/*
 * Keeps low-pass filtered accelerometer and magnetometer readings and, on each magnetic reading,
 * derives a compass azimuth in degrees. Each handler first passes the event to the base
 * controller, then blends it as 0.8·old + 0.2·sample. OrientationOverlay reads azimuth to set the
 * CompassView bearing.
 */
package com.draralix.android.CameraApp.hdOpen;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import com.draralix.camera.controller.CameraController;
import com.draralix.camera.controller.CameraHost;

public final class OrientationSensor extends CameraController {

	private float[] accelerometerValues = new float[3];
	private float[] magneticFieldValues = new float[3];
	float azimuth = 0.0f;

	/**
	 * From zero, a steady sample of 10 gives 2, 3.6, 4.88 and so on, closing 20% of the remaining
	 * gap each event.
	 */
	final float smoothing = 0.80f;

	public OrientationSensor(CameraHost cameraHost, ViewGroup layout) {
		super(cameraHost, layout);
	}

	@Override
	public final void onAccelerometerChanged(SensorEvent event) {
		super.onAccelerometerChanged(event);

		// low-pass filter
		accelerometerValues[0] = smoothing * accelerometerValues[0]
				+ (1 - smoothing) * event.values[0];
		accelerometerValues[1] = smoothing * accelerometerValues[1]
				+ (1 - smoothing) * event.values[1];
		accelerometerValues[2] = smoothing * accelerometerValues[2]
				+ (1 - smoothing) * event.values[2];
	}

	@Override
	public final void onMagneticFieldChanged(final SensorEvent event) {
		super.onMagneticFieldChanged(event);

		// low-pass filter
		magneticFieldValues[0] = smoothing * magneticFieldValues[0]
				+ (1 - smoothing) * event.values[0];
		magneticFieldValues[1] = smoothing * magneticFieldValues[1]
				+ (1 - smoothing) * event.values[1];
		magneticFieldValues[2] = smoothing * magneticFieldValues[2]
				+ (1 - smoothing) * event.values[2];

		float[] inclinationValues = new float[9];
		
		float[] rotationValues = new float[9];

		// The rotation matrix needs both filtered vectors; when getRotationMatrix returns false,
		// the previous azimuth is kept.
		boolean result = SensorManager.getRotationMatrix(
				rotationValues, inclinationValues, accelerometerValues,
				magneticFieldValues);

		if (result) {

			float[] orientationValues = new float[3];
			SensorManager.getOrientation(rotationValues, orientationValues);

			// Convert into degrees
			double degrees = Math.toDegrees(orientationValues[0]);

			// normalize to 0..360
			azimuth = (((float) degrees) + 360) % 360;
		}

	}

}
