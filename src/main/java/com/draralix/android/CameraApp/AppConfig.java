/*
 * Holds app-wide settings in static fields and saves any bitmap as a JPEG in a named folder under
 * the shared Pictures directory; the live preview and the image viewer both save through
 * savePicture.
 */
package com.draralix.android.CameraApp;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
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
	 * Writes the picture as a JPEG to a new file in the pictures folder.
	 */
	static File savePicture(Bitmap picture) throws IOException {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
		folder.mkdirs();
		// createTempFile is used here only to pick a name that no other file in the folder has
		// (ghost_, then a generated part, then .jpg); the file is kept, not deleted.
		File file = File.createTempFile("ghost_", ".jpg", folder);
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}
}
