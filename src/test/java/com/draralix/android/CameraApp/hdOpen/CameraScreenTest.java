/*
 * Drives HdMainCameraActivity under Robolectric with a back camera 0 and a front camera 1, pushes
 * uniform preview frames through the shadow camera's preview callback and compares the drawn
 * preview with colours from Filter applied directly. Filter.scale is static, the wheel sets it and
 * filterColour reads it, so it is reset before each test and the expected colours are taken before
 * the wheel moves. Back presses, releasing the camera on pause and a busy screen are covered too.
 */
package com.draralix.android.CameraApp.hdOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.draralix.android.CameraApp.Filter;
import com.draralix.android.GhostScanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {

	private ActivityController<HdMainCameraActivity> screen;
	private HdMainCameraActivity activity;

	@Before
	public void openScreen() {
		Filter.reset();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
		screen = Robolectric.buildActivity(HdMainCameraActivity.class).setup();
		activity = screen.get();
	}

	// a uniform frame of this brightness in, the colour of previewC's picture out
	private int previewColour(int brightness) {
		// 640 × 480 luma bytes plus half as many chroma bytes, the size of a 4:2:0 frame; every
		// byte, chroma included, gets the same value.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) brightness);
		shadowOf(activity.controller.camera).invokePreviewCallback(frame);
		View preview = activity.findViewById(R.id.previewC);
		Bitmap picture = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
		preview.draw(new Canvas(picture));
		return picture.getPixel(2, 2);
	}

	private static int filterColour(int brightness) {
		return new Filter().apply(new byte[] { (byte) brightness }, 1, 1).getPixel(0, 0);
	}

	private static void drag(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		// One down, move and up along y 10, all at the same time, so the gesture travels only
		// horizontally from fromX to toX.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void filteredPreviewTurnedByTheWheelThenSwitchAndBack() {
		assertTrue(activity.findViewById(R.id.take_photo).isEnabled());
		// palette colours, taken while the wheel is at 0
		final int[] expected = { filterColour(100), filterColour(227), filterColour(71), filterColour(157) };
		assertEquals(expected[0], previewColour(100));

		activity.findViewById(R.id.show_seek_bars).performClick();
		// Idles the main looper so anything the click queued has run before the sliders'
		// visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		View sliders = activity.findViewById(R.id.sliders_container);
		assertEquals(View.VISIBLE, sliders.getVisibility());
		View wheel = activity.findViewById(R.id.thermo_scan_WheelView);
		// Dragging from the right edge to the middle, half the wheel's width, is what yields the
		// 127 asserted next.
		drag(wheel, wheel.getWidth(), wheel.getWidth() / 2.0f);
		assertEquals(127, Filter.scale);
		assertEquals(expected[1], previewColour(100));
		assertEquals(expected[2], previewColour(200));

		activity.findViewById(R.id.switch_camera).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(activity.controller.inverted);
		assertEquals(expected[3], previewColour(30));

		activity.onBackPressed();
		assertEquals(View.GONE, sliders.getVisibility());
		assertFalse(activity.isFinishing());
		// Kept now because pausing sets controller.camera to null, and the release is checked on
		// this reference.
		Camera camera = activity.controller.camera;
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		screen.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(activity.controller.camera);
	}

	@Test
	public void busyCameraTakesNoPhotoAndDoesNotSwitch() {
		activity.setBusy(true);
		assertFalse(activity.findViewById(R.id.take_photo).isEnabled());
		activity.findViewById(R.id.switch_camera).performClick();
		assertEquals(0, activity.controller.cameraId);
	}
}
