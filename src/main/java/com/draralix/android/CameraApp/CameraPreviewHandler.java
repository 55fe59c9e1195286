/*
 * Takes each NV21 preview frame from the camera and keeps the raw bytes. While the activity is
 * resumed and the filter is not skipping, it maps the frame through Filter.apply, turns it by the
 * camera's sensor orientation and asks for a redraw. onDraw stretches that bitmap over the whole
 * view, then lets the activity's overlay paint on top. Touches reach the overlay as pressed or
 * released. saveFrame converts the last raw frame to colour itself, without the filter, and saves
 * it with an EXIF orientation tag. CameraSession.switchCamera calls stopConversion, so the next
 * camera's first frame re-reads size and orientation.
 */
package com.draralix.android.CameraApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draralix.android.CameraApp.hdOpen.HdMainCameraActivity;

import java.io.File;
import java.io.IOException;

/**
 * Receives the camera's frames and shows them through the filter, upright, with the overlay on top.
 */
public class CameraPreviewHandler extends View implements Camera.PreviewCallback {

	private HdMainCameraActivity activity;

	// the last raw frame, NV21
	private byte[] frame;
	private int frameWidth;
	private int frameHeight;
	// the camera's orientation, in degrees
	private int orientation;

	// the last filtered frame, upright
	private Bitmap shown;
	private final Rect bounds = new Rect();

	public CameraPreviewHandler(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraActivity(HdMainCameraActivity activity) {
		this.activity = activity;
		// CameraController.resume passes previewCallback to the camera only when it opens one, so
		// this must run before the camera opens or no frames arrive here.
		activity.controller.previewCallback = this;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// size and orientation are read with the first frame of each camera
		if (frame == null) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			frameWidth = size.width;
			frameHeight = size.height;
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(activity.controller.cameraId, info);
			orientation = info.orientation;
		}
		// Only the reference is stored, so saveFrame later reads whatever this array holds at that
		// moment.
		frame = data;
		if (activity.resumed && !activity.filter.skipProcessing) {
			Bitmap filtered = activity.filter.apply(data, frameWidth, frameHeight);
			Matrix rotation = new Matrix();
			// With orientation 90, a 640x480 filtered frame becomes 480x640, so the preview shows
			// upright in portrait.
			rotation.postRotate(orientation);
			shown = Bitmap.createBitmap(filtered, 0, 0, filtered.getWidth(), filtered.getHeight(), rotation, true);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shown != null) {
			// With a null source rect the whole bitmap is scaled to fill the view, and its aspect
			// ratio is not kept.
			bounds.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(shown, null, bounds, null);
		}
		// Draws before setCameraActivity skip the overlay.
		if (activity != null)
			activity.overlay.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only down and up are passed on; returning true claims the whole gesture, so moves are
		// consumed with no effect.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.overlay.onTouchStateChanged(true);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			activity.overlay.onTouchStateChanged(false);
		return true;
	}

	/**
	 * Drops the kept frames.
	 */
	public void stopConversion() {
		frame = null;
		shown = null;
	}

	/**
	 * An NV21 frame in colour: each 2x2 block of Y shares one V and one U.
	 */
	private static Bitmap toBitmap(byte[] nv21, int width, int height) {
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int luma = nv21[y * width + x] & 0xFF;
				// The VU plane follows the width*height luma bytes, and one row of interleaved V,U
				// pairs serves two luma rows. x & ~1 picks the pair's even index. For width 8,
				// height 4, x=5, y=3 this gives 32 + 8 + 4 = 44, so V is at 44 and U at 45.
				int chroma = width * height + (y / 2) * width + (x & ~1);
				int v = (nv21[chroma] & 0xFF) - 128;
				int u = (nv21[chroma + 1] & 0xFF) - 128;
				// Each channel is rounded and clamped. For example, luma 250 with v 100 gives red
				// 390.2, which becomes 255.
				pixels[y * width + x] = Color.rgb(clamp(luma + 1.402f * v), clamp(luma - 0.344f * u - 0.714f * v), clamp(luma + 1.772f * u));
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(float value) {
		return Math.max(0, Math.min(255, Math.round(value)));
	}

	/**
	 * Writes the last raw frame as a JPEG, with the camera's orientation in its EXIF tag, and gives
	 * its path; null without a frame or when writing fails.
	 */
	public String saveFrame() {
		if (frame == null)
			return null;
		try {
			// The saved picture is the unfiltered colour frame in sensor orientation; its rotation
			// is carried only by the EXIF tag, while the preview rotates pixels.
			File file = AppConfig.savePicture(toBitmap(frame, frameWidth, frameHeight));
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(toExifOrientation(orientation)));
			exif.saveAttributes();
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Any angle other than 90, 180 or 270, including 0, maps to normal.
	 */
	private static int toExifOrientation(int degrees) {
		switch (degrees) {
		case 90:
			return ExifInterface.ORIENTATION_ROTATE_90;
		case 180:
			return ExifInterface.ORIENTATION_ROTATE_180;
		case 270:
			return ExifInterface.ORIENTATION_ROTATE_270;
		default:
			return ExifInterface.ORIENTATION_NORMAL;
		}
	}
}
