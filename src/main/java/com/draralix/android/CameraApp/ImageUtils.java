package com.draralix.android.CameraApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Image utilities
 * 
 */
public final class ImageUtils {

	/**
	 * Returns 1 when the image already fits. Adding 0.5 before rounding turns each ratio r into
	 * floor(r)+1. For example, 4000x3000 into 1000x1000 gives a width ratio of 5 and a height
	 * ratio of 4, so the result is 5.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
	
		if (height > reqHeight || width > reqWidth) {
	
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight + 0.5f);
			final int widthRatio = Math.round((float) width / (float) reqWidth + 0.5f);
	
			// Choose the largest ratio as inSampleSize value, so that both
			// dimensions fit within the requested height and width.
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
	
		return inSampleSize;
	}
	
	/**
	 * Returns null for a null path or any failure. Also fills state.matrix, exif, scale and
	 * rotation. A negative reqWidth takes the size from EXIF, scaled by zoomFactor.
	 */
	static Bitmap loadScaledBitmap(Context context, ImageState state, String originalImagePath, int reqWidth, int reqHeight, float zoomFactor) {
		File sourceFile = null;
		
		if (originalImagePath == null)
			return null;
		
		String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
	
		/* Check if image path is on "SD Card". */
		if (originalImagePath.startsWith(sdCard)) {
			sourceFile = new File(originalImagePath);
		} else {
			String[] filePathColumn = { MediaStore.Images.Media.DATA , MediaStore.Images.Media.DISPLAY_NAME};

			Cursor cursor = context.getContentResolver().query(Uri.parse(originalImagePath), filePathColumn, null, null, null);

			// The rewrite happens after the query, so only the prefix checks and the copy below
			// see the rewritten URI.
			if(originalImagePath.startsWith("content://com.android.gallery3d.provider")){
				// use the com.google provider, not the com.android provider.
				originalImagePath = originalImagePath.replace("com.android.gallery3d","com.google.android.gallery3d");
			}			
			
			if (cursor != null) {
				boolean hasRow = cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				
				// For these providers the image is copied to a local file instead of reading the
				// DATA column, and only when a DISPLAY_NAME column exists.
				if(originalImagePath.startsWith("content://com.google.android.gallery3d") 
						|| originalImagePath.startsWith("content://com.sec.android.gallery3d.provider")
						|| originalImagePath.startsWith("content://com.google.android.apps.photos")
						|| originalImagePath.startsWith("content://com.android.sec.gallery3d")) {
				
					if(cursor.getColumnIndex(filePathColumn[1]) != -1) {
						// Uses a fixed file name, so each copy overwrites the previous one.
						sourceFile = copyUriToFile("image_file_name.jpg", Uri.parse(originalImagePath), context);
					} else { 
						sourceFile = null;
					}
				} else {
					// An empty cursor, a missing column or a null path gives no file.
					originalImagePath = hasRow && columnIndex != -1 ? cursor.getString(columnIndex) : null;
					sourceFile = originalImagePath == null ? null : new File(originalImagePath);
				}
				cursor.close();
			} else {
	
				if (originalImagePath == null || originalImagePath.length() <= 0) {
					sourceFile = null;
				} else {
					sourceFile = copyUriToFile("image_file_name.jpg", Uri.parse(originalImagePath), context);
				}
			}
		}
	
		Bitmap bitmap = null;
	
		try {
			state.matrix = new Matrix();
			// A null sourceFile throws here, is caught below, and the method returns null.
			state.exif = new ExifInterface(sourceFile.getAbsolutePath());
			
			ExifInterface exif = state.exif;
			
			// The value is -1 when the tag is missing. That matches neither branch below, so
			// state.scale and state.rotation keep their earlier values.
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

			// A negative width means the size is taken from the image itself
			if(reqWidth < 0){

				// Missing tags default to 100. For example, a width of 4000 with zoomFactor 0.5
				// gives 2000.
				reqWidth = (int)(exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 100) * zoomFactor);
				reqHeight = (int)(exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 100) * zoomFactor);
			}
			
			int targetWidth, targetHeight;
			
			
			// An image stored sideways gets the requested box swapped before the sample size is
			// chosen.
			if(rotation == ExifInterface.ORIENTATION_ROTATE_90 || rotation == ExifInterface.ORIENTATION_ROTATE_270) {
				targetWidth = reqHeight;
				targetHeight = reqWidth;
			} else {
				targetWidth = reqWidth;
				targetHeight = reqHeight;
			}
			
			// Take the image dimensions from the EXIF data
			final BitmapFactory.Options options = new BitmapFactory.Options();
			
			options.inJustDecodeBounds = true;
			
			// Dimensions come from EXIF tags, not a bounds-only decode. A missing tag gives -1,
			// which never exceeds the target, so the sample size stays 1.
			options.outWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1);
			options.outHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1);
			
			/* A zoom factor of -1 samples one step further down */
			if(zoomFactor == -1) {
				options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight)+1;
			} else
				options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);			
			
			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			
			// BitmapFactory rounds inSampleSize down to a power of two, so a sample size of 5
			// decodes at 1/4.
			try (FileInputStream input = new FileInputStream(sourceFile)) {
				bitmap = BitmapFactory.decodeStream(input, null, options);
			}
	
			if(rotation == ExifInterface.ORIENTATION_ROTATE_90 || rotation == ExifInterface.ORIENTATION_ROTATE_270) {
				/* Scale factor to fit the rotated bitmap into the requested size */
				final float widthScale = (float)reqWidth / bitmap.getHeight();
				final float heightScale = (float)reqHeight / bitmap.getWidth();
				state.scale = Math.min(widthScale, heightScale);
				
				if(rotation == ExifInterface.ORIENTATION_ROTATE_90){
					state.rotation = 90;
				} else state.rotation = 270;
		
			} else if(rotation == ExifInterface.ORIENTATION_ROTATE_180 || rotation == ExifInterface.ORIENTATION_NORMAL || rotation == ExifInterface.ORIENTATION_UNDEFINED){
				/* Scale factor to fit the bitmap into the requested size */
				state.scale = Math.min((float)reqWidth / bitmap.getWidth(), (float)reqHeight / bitmap.getHeight());
		
				if(rotation == ExifInterface.ORIENTATION_ROTATE_180){
					state.rotation = 180;
				} else state.rotation = 0;
			}
	        
		} catch (OutOfMemoryError t) {
	        /* Catch OOM errors to prevent crashes. */
	        bitmap = null;
		} catch (Throwable t1) {
			bitmap = null;
		}
		
		return bitmap;
	}
	
	/**
	 * Stores the uri intent to the file in the disk and returns the file
	 * @param fileName
	 * @param uri
	 * @return the copied file, or null on failure
	 */
	private static File copyUriToFile(String fileName, Uri uri, Context context)
	{
		String out_path;
		// Writes to external storage when it is mounted, otherwise to the app cache directory.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			out_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.OCFL311/";
		} else {
			/* In case of an sdcard unplugged state put the file into the cache directory */
	        out_path = context.getCacheDir().getAbsolutePath() + "/";
		}
		
		File outDir = new File(out_path);
		
		if(!outDir.exists()) {
			outDir.mkdirs();
		}
		
		File outFile = new File(outDir, fileName);
		File returnFile = null;
		
		String url = uri.toString();
		
		try {
			InputStream inputStream = null;
			
			if( url.startsWith("content://com.google.android.gallery3d") 
					|| url.startsWith("content://com.sec.android.gallery3d.provider")
					|| url.startsWith("content://com.google.android.apps.photos")
					|| url.startsWith("content://com.android.sec.gallery3d")) { 	
				inputStream = context.getContentResolver().openInputStream(uri);
			} else {
				// Other URIs go through java.net.URL, so a content URI from any other provider
				// throws here and null is returned.
				URL requestUrl = new URL(uri.toString());
				inputStream = requestUrl.openStream();
			}
			
			// An existing file with the same name is truncated and overwritten.
			try (InputStream input = inputStream; OutputStream outputStream = new FileOutputStream(outFile)) {
				copyStream(input, outputStream);
			}
			
			returnFile = outFile;
		} catch (Exception e) {
			returnFile = null;
			e.printStackTrace();
		}
		return returnFile;
	}
	/** coding for set full screen*/
	public static void setFullScreen(Activity activity)
	{
		// Must run before the activity's setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public static void setupAdView(AdView adView) {
		// When ads are disabled, the view is hidden and no request is made.
		if(AppConfig.enabled) 
		{
			adView.setEnabled(true);
			adView.bringToFront();
			// Devices listed here receive test ads instead of live ones.
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("F1A599F119AD540FB15BC323DD5898D7")
			.addTestDevice("DE03A7B3FB6D9DD70730E8F827E45345")
			.addTestDevice("5D2681C21BDC85206A6C0245FC2CFB05")
			.addTestDevice("5C4C405A357C5163299B2F417A0E68B8")
			.build();
	
			adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.GONE);
		}
	}

	/**
	 * Copy Stream
	 * @param input
	 * @param output
	 */
	private static void copyStream(InputStream input, OutputStream output) throws IOException
	{
		// Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the
		// caller closes both, and an error goes to the caller.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while((bytesRead = input.read(buffer, 0, buffer.length)) != -1)
			output.write(buffer, 0, bytesRead);
	}

	static void showMessageDialog(String message, Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		
		// The dialog is not cancelable, so only the OK button closes it.
		alertDialogBuilder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("OK", new NoOpDialogListener());

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
