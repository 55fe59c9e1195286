/*
 * ImageView.applyFilter passes these two static fields as the target size when it loads the
 * viewer's picture.
 */
package com.draralix.android.CameraApp;

/**
 * Size that pictures are loaded to, set from the display by the camera screen.
 */
public final class CameraGlobals {
	public static int captureWidth;
	public static int captureHeight;
}
