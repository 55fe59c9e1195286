package com.draralix.android.CameraApp;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Application settings.
 */
public final class AppConfig {
	// ads are shown
	public static boolean enabled = true;

	// pictures go to the public Pictures folder under this name
	public static String folderName = "GhostScanner";

	/**
	 * A new, empty JPEG file in the pictures folder.
	 */
	static File newPictureFile() throws IOException {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
		folder.mkdirs();
		return File.createTempFile("ghost_", ".jpg", folder);
	}
}
