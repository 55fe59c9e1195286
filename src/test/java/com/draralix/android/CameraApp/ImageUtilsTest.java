package com.draralix.android.CameraApp;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

	@Test
	public void sidewaysPictureIsSampledForTheTurnedBoxAndTurnedBy90() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "sideways.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		ImageState state = new ImageState();
		Bitmap bitmap = ImageUtils.loadScaledBitmap(RuntimeEnvironment.getApplication(), state, file.getPath(), 240, 320, 1f);

		// the 240x320 box turns to 320x240: both ratios are 2, giving a sample size of 3
		assertEquals(640 / 3, bitmap.getWidth());
		assertEquals(480 / 3, bitmap.getHeight());
		assertEquals(90, state.rotation);
		// turned upright, 160x213 fits 240x320 at 1.5
		assertEquals(1.5f, state.scale, 0.01f);
	}
}
