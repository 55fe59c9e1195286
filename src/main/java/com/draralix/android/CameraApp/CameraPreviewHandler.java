package com.draralix.android.CameraApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draralix.android.CameraApp.hdOpen.HdMainCameraActivity;

import java.io.File;
import java.io.FileOutputStream;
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

	// the last filtered frame, upright
	private Bitmap shown;
	private final Rect bounds = new Rect();

	public CameraPreviewHandler(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraActivity(HdMainCameraActivity activity) {
		this.activity = activity;
		activity.controller.previewCallback = this;
	}

	private int getCameraOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(activity.controller.cameraId, info);
		return info.orientation;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		frame = data;
		frameWidth = size.width;
		frameHeight = size.height;
		if (activity.resumed && !activity.filter.skipProcessing) {
			Bitmap filtered = activity.filter.apply(data, frameWidth, frameHeight);
			Matrix rotation = new Matrix();
			rotation.postRotate(getCameraOrientation());
			shown = Bitmap.createBitmap(filtered, 0, 0, filtered.getWidth(), filtered.getHeight(), rotation, true);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shown != null) {
			bounds.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(shown, null, bounds, null);
		}
		if (activity != null)
			activity.overlay.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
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
	 * Writes the last raw frame as a JPEG, with the camera's orientation in its EXIF tag, and gives
	 * its path; null without a frame or when writing fails.
	 */
	public String saveFrame() {
		if (frame == null)
			return null;
		try {
			File file = AppConfig.newPictureFile();
			FileOutputStream out = new FileOutputStream(file);
			new YuvImage(frame, ImageFormat.NV21, frameWidth, frameHeight, null).compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), 90, out);
			out.close();

			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(toExifOrientation(getCameraOrientation())));
			exif.saveAttributes();
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}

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
