/*
 * Passes each zoom bar value straight to the controller as a zoom index and ignores changes while
 * the camera is closed; the touch start and stop callbacks do nothing.
 */
package com.draralix.camera;

import android.widget.SeekBar;

import com.draralix.camera.controller.CameraController;

/**
 * Zooms the camera as the zoom bar moves.
 */
final class ZoomChangeListener implements SeekBar.OnSeekBarChangeListener {
	private final CameraController controller;

	ZoomChangeListener(CameraController controller) {
		this.controller = controller;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!controller.isClosed())
			controller.setZoom(progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
