/*
 * Takes a photo on the HD camera screen from a uniform frame, then opens the viewer from the
 * intent the shutter started and checks the stored file, how it is shown, and the viewer's menu.
 * Filter.scale is static, so it is reset before every photo, and filterColour reads it at call
 * time, giving the expected colour at whatever strength is current. Every test starts with one
 * photo in the pictures folder and the viewer's intent at hand.
 */
package com.draralix.android.CameraApp.hdOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;

import com.draralix.android.CameraApp.Filter;
import com.draralix.android.CameraApp.ImageView;
import com.draralix.android.GhostScanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {

	private Intent viewerIntent;

	// takes a photo of a uniform frame on the HD camera screen; the viewer's intent
	@Before
	public void takePhoto() {
		Filter.reset();
		// as on a device, the public folders lie in external storage
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		HdMainCameraActivity camera = Robolectric.buildActivity(HdMainCameraActivity.class).setup().get();
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 100);
		shadowOf(camera.controller.camera).invokePreviewCallback(frame);
		camera.findViewById(R.id.take_photo).performClick();
		viewerIntent = shadowOf(camera).getNextStartedActivity();
	}

	private static int filterColour(Bitmap picture) {
		// Crops the picture's first pixel and runs it through Filter at the current scale; the
		// frame was uniform, so it stands for every pixel of the photo.
		return new Filter().apply(Bitmap.createBitmap(picture, 0, 0, 1, 1)).getPixel(0, 0);
	}

	private static File picturesFolder() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ghost Scanner");
	}

	@Test
	public void photoOpensUprightAndFilteredAtTheChosenStrength() throws Exception {
		// The viewer finds the photo through the fileFromCamera extra, and the file sits in the
		// Ghost Scanner folder under the public Pictures directory.
		String path = viewerIntent.getStringExtra("fileFromCamera");
		assertEquals(HdImageViewActivity.class.getName(), viewerIntent.getComponent().getClassName());
		assertEquals(picturesFolder(), new File(path).getParentFile());
		assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));

		HdImageViewActivity viewer = Robolectric.buildActivity(HdImageViewActivity.class, viewerIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView picture = (ImageView) viewer.findViewById(R.id.pic_view);
		Bitmap taken = BitmapFactory.decodeStream(new FileInputStream(path));
		// taken on its side, shown upright
		assertTrue(taken.getWidth() > taken.getHeight());
		// The file is stored landscape with an EXIF quarter turn and the viewer applies the turn,
		// so its bitmap is portrait.
		assertTrue(picture.state.bitmap.getHeight() > picture.state.bitmap.getWidth());
		assertEquals(filterColour(taken), picture.state.bitmap.getPixel(5, 5));

		((SeekBar) viewer.findViewById(R.id.strength)).setProgress(60);
		shadowOf(Looper.getMainLooper()).idle();
		// The bar's progress becomes Filter.scale, and the shown picture is filtered again to
		// match filterColour at 60.
		assertEquals(60, Filter.scale);
		assertEquals(filterColour(taken), picture.state.bitmap.getPixel(5, 5));
	}

	@Test
	public void menuSavesSharesSetsWallpaperResetsAndGoesBack() {
		// Set before the viewer opens, so the picture is shown filtered at 60 and the reset below
		// has a change to undo.
		Filter.scale = 60;
		HdImageViewActivity viewer = Robolectric.buildActivity(HdImageViewActivity.class, viewerIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView picture = (ImageView) viewer.findViewById(R.id.pic_view);
		viewer.showPopup(picture);
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.save, 0);
		assertTrue(ShadowToast.showedToast(viewer.getString(R.string.imageSaved)));
		// Two files: the photo from the setup and the copy just saved.
		assertEquals(2, picturesFolder().list().length);

		viewer.showPopup(picture);
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.share, 0);
		// The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, and its
		// stream URI points at a file on disk.
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());

		viewer.showPopup(picture);
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.wallpaperSet, 0);
		// The shadow WallpaperManager keeps the bitmap set for the system wallpaper, whose width
		// matches the shown bitmap's.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(picture.state.bitmap.getWidth(), wallpaper.getWidth());

		int filtered = picture.state.bitmap.getPixel(5, 5);
		viewer.showPopup(picture);
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.resetFilters, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Reset puts the scale and the strength bar back to 0 and filters the picture again, so
		// the pixel differs from the one filtered at 60.
		assertEquals(0, Filter.scale);
		assertEquals(0, ((SeekBar) viewer.findViewById(R.id.strength)).getProgress());
		assertTrue(filtered != picture.state.bitmap.getPixel(5, 5));

		viewer.showPopup(picture);
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.back, 0);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void failedSaveSaysOutOfMemory() throws Exception {
		HdImageViewActivity viewer = Robolectric.buildActivity(HdImageViewActivity.class, viewerIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// a file where the pictures folder should be
		for (File file : picturesFolder().listFiles())
			file.delete();
		// The files go first because File.delete cannot remove a directory that is not empty; a
		// plain file then takes the folder's name, so the save cannot write there.
		picturesFolder().delete();
		picturesFolder().createNewFile();
		viewer.showPopup(viewer.findViewById(R.id.pic_view));
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.save, 0);
		// That failure is reported with the outOfMemory message.
		assertTrue(ShadowToast.showedToast(viewer.getString(R.string.outOfMemory)));
	}

	@Test
	public void viewerWithoutAPictureFinishes() {
		// Built with no intent extras, the viewer has no picture and finishes during setup.
		assertTrue(Robolectric.buildActivity(HdImageViewActivity.class).setup().get().isFinishing());
	}
}
