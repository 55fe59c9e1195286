/*
 * onCreate builds the controller, overlay and popup, and hooks the zoom bar. onResume opens the
 * camera and starts accelerometer and magnetometer updates; onPause stops the sensors, hides the
 * popup and releases the camera. Each sensor event updates the controller's angles, then asks the
 * overlay to redraw through the preview view. The popup's flash choices are rebuilt on every open
 * from what the current camera supports.
 */
package com.draralix.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.draralix.android.CameraApp.Preferences.FilterResetCallback;
import com.draralix.android.CameraApp.Preferences.ForwardingValueCallback;
import com.draralix.android.CameraApp.Preferences.HdPreferenceFragment;
import com.draralix.android.CameraApp.hdOpen.OrientationOverlay;
import com.draralix.android.CameraApp.hdOpen.OrientationSensor;
import com.draralix.android.CameraApp.hdOpen.PopupController;
import com.draralix.android.GhostScanner.R;
import com.draralix.camera.controller.CameraController;
import com.draralix.camera.controller.CameraHost;
import com.draralix.camera.prefs.OverlayBase;
import com.draralix.camera.prefs.PopupBase;

import java.util.Arrays;
import java.util.List;

/**
 * Camera screen: the camera, its sensors, the overlay and the settings popup.
 */
public class BaseCameraActivity extends Activity implements CameraHost, SensorEventListener {

	public CameraController controller;
	public OverlayBase overlay;
	public PopupBase cameraUi;

	private SensorManager sensorManager;

	// button icons, each decoded once
	private final SparseArray<Bitmap> buttonBitmaps = new SparseArray<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);

		// OrientationSensor is assignable to CameraController; it is given this activity, which is
		// the CameraHost that receives the busy calls.
		controller = new OrientationSensor(this, (ViewGroup) findViewById(android.R.id.content));
		overlay = new OrientationOverlay(this, new TextRenderer());
		cameraUi = new PopupController(this);
		((SeekBar) findViewById(R.id.zoom)).setOnSeekBarChangeListener(new ZoomChangeListener(controller));

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens the camera if it is closed, then starts the preview, so returning to the screen
		// reopens what onPause released.
		controller.resume();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		cameraUi.onHide();
		// The legacy Camera has one owner at a time, so it is released on every pause and opened
		// again in onResume.
		controller.close();
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Accelerometer events also store the gravity that the magnetometer step needs, so a
		// bearing appears only after both sensors have reported.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			controller.onAccelerometerChanged(event);
		else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			controller.onMagneticFieldChanged(event);
		overlay.refresh();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * No photo is taken while the camera is busy.
	 */
	@Override
	public void setBusy(boolean busy) {
		// The controller calls this with true before Camera.open and with false after setup, so
		// the shutter stays disabled while the camera opens.
		findViewById(R.id.take_photo).setEnabled(!busy);
	}

	public int getNextCameraId() {
		// Cycles through the ids: with two cameras, 0 goes to 1 and 1 back to 0.
		return (controller.cameraId + 1) % Camera.getNumberOfCameras();
	}

	public void clickedPopupSettings(View view) {
		cameraUi.togglePopup();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open popup; only a second press leaves the screen.
		if (cameraUi.isPopupVisible())
			cameraUi.closePopup();
		else
			super.onBackPressed();
	}

	public Bitmap getButtonBitmap(int id) {
		// The cache is keyed by resource id, so each icon is decoded once and every caller shares
		// the same Bitmap.
		Bitmap bitmap = buttonBitmaps.get(id);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), id);
			buttonBitmaps.put(id, bitmap);
		}
		return bitmap;
	}

	/**
	 * Fills the settings: the flash modes of this camera, if it has any, and the filter reset.
	 */
	public void onPopupOpened() {
		HdPreferenceFragment fragment = (HdPreferenceFragment) getFragmentManager().findFragmentById(R.id.popup_container);
		// Reads the open camera's parameters, so the popup must only open while controller.camera
		// is set.
		Camera.Parameters parameters = controller.camera.getParameters();
		List<String> flashModes = parameters.getSupportedFlashModes();
		// A null or empty list removes the flash entry; otherwise it is added back, since an
		// earlier camera may have removed it.
		if (flashModes == null || flashModes.isEmpty()) {
			fragment.cameraScreen.removePreference(fragment.flashPreference);
		} else {
			fragment.cameraScreen.addPreference(fragment.flashPreference);
			fragment.setButtonsPreference("flash_preference", flashModes, R.array.flash_icons, R.array.flash_values,
					R.array.flash_entries, getString(R.string.flash), parameters.getFlashMode(),
					new ForwardingValueCallback(fragment, controller));
		}
		// The filter entry uses the same array for its choices and values, passes -1 for icons and
		// has no current value.
		fragment.setButtonsPreference("filter_preference", Arrays.asList(getResources().getStringArray(R.array.filter_values)),
				-1, R.array.filter_values, R.array.filter_entries, getString(R.string.filter), null,
				new FilterResetCallback(fragment));
	}

	public void onPopupClosed() {
		overlay.refresh();
	}
}
