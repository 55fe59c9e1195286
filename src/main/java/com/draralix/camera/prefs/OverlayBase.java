/*
 * Subclasses paint in onDraw, which the preview view calls after drawing its frame, and react to
 * touch state. refresh invalidates the preview view, found by id, so the frame and overlay redraw
 * together.
 */
package com.draralix.camera.prefs;

import android.graphics.Canvas;

import com.draralix.android.GhostScanner.R;
import com.draralix.camera.BaseCameraActivity;
import com.draralix.camera.TextRenderer;

/**
 * What is drawn over the camera preview.
 */
public abstract class OverlayBase {
	private final BaseCameraActivity host;

	// true while the preview is touched, since touchTime
	protected boolean touched = false;
	protected long touchTime = 0;

	protected OverlayBase(BaseCameraActivity activity, TextRenderer textRenderer) {
		this.host = activity;
	}

	/**
	 * Redraws the preview, and the overlay with it.
	 */
	public void refresh() {
		// Needs the camera layout already set on the host, or the id lookup finds nothing.
		host.findViewById(R.id.previewC).invalidate();
	}

	public abstract void onDraw(Canvas canvas);

	public abstract void onTouchStateChanged(boolean touchStatus);
}
