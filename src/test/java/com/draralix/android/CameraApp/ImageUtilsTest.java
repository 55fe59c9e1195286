/*
 * Tests ImageUtils.loadScaledBitmap on two kinds of source. A file path whose JPEG carries an EXIF
 * quarter turn must come back subsampled to fit the turned box, with the turn and the display
 * scale stored in the ImageState passed in. A content URI is resolved through a test provider, and
 * any cursor that yields no file path must give null instead of a bitmap.
 */
package com.draralix.android.CameraApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
		// The orientation is written afterwards because Bitmap.compress writes no orientation tag;
		// saveAttributes rewrites the file in place.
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

	// a picture provider whose query gives these rows
	public static class Pictures extends ContentProvider {
		/**
		 * Static so the test can pick the cursor before each call; the provider instance is
		 * created by Robolectric, not by the test.
		 */
		static Cursor rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void contentUriWithoutAPathGivesNoPicture() {
		Robolectric.setupContentProvider(Pictures.class, "pictures");
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
		MatrixCursor nullPath = new MatrixCursor(columns);
		nullPath.addRow(new Object[] { null, "a.jpg" });
		MatrixCursor noPathColumn = new MatrixCursor(new String[] { MediaStore.Images.Media.DISPLAY_NAME });
		noPathColumn.addRow(new Object[] { "a.jpg" });
		// Three cursors without a usable path: one with no rows, one whose DATA column holds null,
		// and one with no DATA column at all.
		for (Cursor rows : new Cursor[] { new MatrixCursor(columns), nullPath, noPathColumn }) {
			Pictures.rows = rows;
			assertNull(ImageUtils.loadScaledBitmap(RuntimeEnvironment.getApplication(), new ImageState(), "content://pictures/1", 240, 320, 1f));
		}
	}
}
