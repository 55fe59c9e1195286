/*
 * Static holder for the current preview view and camera controller, both of which must be set
 * before switchCamera. Clearing the preview's frame first makes the new camera's size and
 * orientation be read from its first frame.
 */
package com.draralix.android.CameraApp.hdOpen;

import com.draralix.android.CameraApp.CameraPreviewHandler;
import com.draralix.camera.controller.CameraController;

/**
 * The camera screen's preview and camera, shared for switching cameras.
 */
public final class CameraSession {
	public static CameraPreviewHandler previewHandler;
	public static CameraController camera;

	static boolean isReady() {
		return camera != null && !camera.isClosed();
	}

	/**
	 * Closes the camera and opens camera id in its place.
	 */
	static void switchCamera(int id) {
		previewHandler.stopConversion();
		camera.close();
		camera.cameraId = id;
		camera.resume();
	}
}
