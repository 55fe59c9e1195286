/*
 * Plain public fields passed to ImageUtils.loadScaledBitmap; ImageView reads rotation from here
 * and stores the filtered bitmap here.
 */
package com.draralix.android.CameraApp;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * What is known of the picture on show.
 */
public final class ImageState {
	public Matrix matrix;
	public ExifInterface exif;
	public float scale;
	// degrees that turn the picture upright
	public int rotation;
	public int sampleSize;
	// the shown, filtered picture
	public Bitmap bitmap;
}
