/*
 * resume opens the camera once per close. It picks the largest preview area, reads the view angles
 * and facing, sends frames to a dummy texture and hands them to previewCallback, telling the host
 * it is busy meanwhile. Each accelerometer reading updates tilt, roll and pitch at once and stores
 * gravity. Magnetometer readings combine with that gravity into azimuth, pitch and roll. Flash and
 * zoom go through the camera's parameters, so they need an open camera. close nulls camera, which
 * is how isClosed and resume tell the state.
 */
package com.draralix.camera.controller;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Opens the camera and keeps what the overlay reads: the field of view, the zoom and the device's
 * angles from the accelerometer and the magnetometer.
 */
public class CameraController {

	/**
	 * Beyond this pitch the device counts as lying flat, where the pitch ladder means little.
	 */
	private static final double FLAT_PITCH = 70.0;

	public Camera camera;
	public int cameraId = 0;
	public Camera.PreviewCallback previewCallback;
	public int uiRotation = 0;

	// true for a front camera
	public boolean inverted = false;

	public float horizontalFov;
	public float verticalFov;

	// turn of the device about the screen's normal, in degrees
	public double tilt = 0;
	// tilt less the nearest multiple of 90, so 0 is level in any orientation
	public double rollAngle = 0;
	public double pitchDegrees = 0;
	public boolean pitchValid = false;

	// azimuth, pitch and roll in radians, once both sensors have reported
	public boolean hasBearing = false;
	public final float[] bearings = new float[3];

	public boolean zoomed = false;

	private final CameraHost host;
	private final float[] gravity = new float[3];
	private boolean hasGravity = false;

	/**
	 * The preview goes to a SurfaceTexture, so the layout holds no camera view.
	 */
	public CameraController(CameraHost host, ViewGroup layout) {
		this.host = host;
	}

	/**
	 * Opens cameraId if it is closed, with its largest preview size, and starts the preview.
	 */
	public void resume() {
		if (camera == null) {
			host.setBusy(true);
			camera = Camera.open(cameraId);

			Camera.Parameters parameters = camera.getParameters();
			Camera.Size largest = null;
			// Compares areas, so 1920x1080 (2073600) beats 1280x960 (1228800); on a tie the size
			// listed first stays.
			for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
				if (largest == null || size.width * size.height > largest.width * largest.height)
					largest = size;
			}
			parameters.setPreviewSize(largest.width, largest.height);
			camera.setParameters(parameters);

			horizontalFov = viewAngle(parameters, "horizontal-view-angle", 60.0f);
			verticalFov = viewAngle(parameters, "vertical-view-angle", 45.0f);

			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			inverted = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

			try {
				// The legacy API wants a preview target before startPreview. This texture is never
				// drawn; the preview view paints from the callback's bytes.
				camera.setPreviewTexture(new SurfaceTexture(0));
			} catch (IOException e) {
				// The frames still reach the preview callback.
			}
			// previewCallback must be set before this point, or frames go nowhere until the next
			// open.
			camera.setPreviewCallback(previewCallback);
			host.setBusy(false);
		}
		// Runs on every resume, including when the camera was already open.
		camera.startPreview();
	}

	// A camera that does not report its view angle gets the fallback, in degrees.
	private static float viewAngle(Camera.Parameters parameters, String key, float fallback) {
		String value = parameters.get(key);
		// The angle arrives as a string, so "62.5" gives 62.5 degrees.
		return value == null ? fallback : Float.parseFloat(value);
	}

	public void close() {
		if (camera != null) {
			// The callback is cleared before stopping so that no frame arrives during release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public boolean isClosed() {
		return camera == null;
	}

	/**
	 * HD frames are 1280 pixels wide or more.
	 */
	public boolean isHdMode() {
		// Needs an open camera. A 1280x720 preview counts as HD; 1024x768 does not.
		return camera.getParameters().getPreviewSize().width >= 1280;
	}

	/**
	 * Sets the flash mode.
	 */
	public void applyValue(String value) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(value);
		camera.setParameters(parameters);
	}

	/**
	 * Zooms a camera that supports it, to at most its largest zoom.
	 */
	public void setZoom(int zoom) {
		Camera.Parameters parameters = camera.getParameters();
		if (parameters.isZoomSupported()) {
			// Requests above getMaxZoom are capped; zoomed then stays true, even when the zoom
			// later returns to 0.
			parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
			camera.setParameters(parameters);
			zoomed = true;
		}
	}

	/**
	 * The zoom ratio, 1 without zoom.
	 */
	public float getZoomFactor() {
		if (camera == null)
			return 1.0f;
		Camera.Parameters parameters = camera.getParameters();
		if (!parameters.isZoomSupported())
			return 1.0f;
		List<Integer> ratios = parameters.getZoomRatios();
		// Ratios are in hundredths, so 150 at the current index means 1.5x.
		return ratios.get(parameters.getZoom()) / 100.0f;
	}

	public void onAccelerometerChanged(SensorEvent event) {
		final float x = event.values[0];
		final float y = event.values[1];
		final float z = event.values[2];
		System.arraycopy(event.values, 0, gravity, 0, 3);
		hasGravity = true;

		// The result is 0 when gravity runs along the screen's y axis (upright portrait), and
		// x=9.8, y=0 gives 90.
		tilt = Math.toDegrees(Math.atan2(x, y));
		// Subtracts the nearest multiple of 90: 95 gives 5, and 140 gives 140 - 180 = -40.
		rollAngle = tilt - 90.0 * Math.round(tilt / 90.0);
		// The angle of gravity out of the screen plane, negated: lying face up (z=9.8, x=y=0)
		// gives -90.
		pitchDegrees = -Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y)));
		// At 70 degrees or more either way, pitchValid is false.
		pitchValid = Math.abs(pitchDegrees) < FLAT_PITCH;
	}

	public void onMagneticFieldChanged(SensorEvent event) {
		float[] rotation = new float[9];
		// Until at least one accelerometer reading arrives, magnetometer events are dropped.
		// getRotationMatrix returns false in free fall, which leaves bearings at the last good
		// value.
		if (hasGravity && SensorManager.getRotationMatrix(rotation, null, gravity, event.values)) {
			SensorManager.getOrientation(rotation, bearings);
			hasBearing = true;
		}
	}

	/**
	 * One decimal, with a point whatever the locale.
	 */
	public static String format(double value) {
		// For example, 3.14159 gives "3.1" even where the locale would write a comma.
		return String.format(Locale.US, "%.1f", value);
	}
}
