/*
 * The first applyFilter loads the picture scaled to the capture size, rotates it upright and
 * caches that copy. Every call, including after a strength change, reruns the filter on the cache
 * and shows the result. setFilter must come first. After recycleBitmaps, the next applyFilter
 * reloads from disk.
 */
package com.draralix.android.CameraApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import java.io.File;
import java.io.IOException;

/**
 * Shows the viewer's picture through the filter.
 */
public class ImageView extends android.widget.ImageView {

	public final ImageState state = new ImageState();

	private Filter filter;

	// the picture as loaded and turned upright, before the filter
	private Bitmap upright;

	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	/**
	 * Loads the picture once, then shows it through the filter as state.bitmap.
	 */
	public void applyFilter() {
		if (upright == null) {
			// The view's context must be an ImageViewActivity, which supplies the path to load.
			ImageViewActivity activity = (ImageViewActivity) getContext();
			Bitmap loaded = ImageUtils.loadScaledBitmap(activity, state, activity.imagePath, CameraGlobals.captureWidth,
					CameraGlobals.captureHeight, 1f);
			// A failed load leaves the previous picture on show and upright null, so the next call
			// tries again.
			if (loaded == null)
				return;
			Matrix rotation = new Matrix();
			rotation.postRotate(state.rotation);
			upright = Bitmap.createBitmap(loaded, 0, 0, loaded.getWidth(), loaded.getHeight(), rotation, true);
		}
		state.bitmap = filter.apply(upright);
		setImageBitmap(state.bitmap);
	}

	/**
	 * Writes the shown picture as a JPEG into the pictures folder; null when that fails.
	 */
	public File saveToFile() {
		try {
			return AppConfig.savePicture(state.bitmap);
		} catch (IOException e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public void recycleBitmaps() {
		// The view is cleared first so it never draws a bitmap that has been recycled.
		setImageBitmap(null);
		if (upright != null)
			upright.recycle();
		if (state.bitmap != null)
			state.bitmap.recycle();
		upright = null;
		state.bitmap = null;
	}
}
