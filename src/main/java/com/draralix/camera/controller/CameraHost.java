package com.draralix.camera.controller;

/**
 * The screen that a camera controller works for.
 */
public interface CameraHost {
	/**
	 * Called with true while the camera opens and with false once it is ready.
	 */
	void setBusy(boolean busy);
}
