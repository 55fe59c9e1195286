package com.draralix.android.CameraApp;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.draralix.android.GhostScanner.R;

import java.io.File;
import java.io.IOException;

/**
 *  Base activity that shows a captured image with its filter 
 */
public abstract class ImageViewActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Taken from the "fileFromCamera" extra; onCreate finishes the activity when it is null or
	 * blank.
	 */
	protected String imagePath;
	
	/**
	 * One filter instance is handed to the picture view in onCreate, so changes made to it are
	 * used by the next refresh.
	 */
	protected Filter filter = new Filter();

	/**
	 * Saves current image to disk and gives control to another activity if user
	 * opts to.
	 * 
	 * 
	 * @param opensAnotherActivity
	 *            Will open another screen if required.
	 */
	private void saveImage(boolean opensAnotherActivity) {
		Toast.makeText(this, getResources().getString(R.string.saving), Toast.LENGTH_SHORT).show();
		File file = ((ImageView) findViewById(R.id.pic_view)).saveToFile();
		
		// A null file from saveToFile is reported to the user as out of memory, and no share is
		// started.
		if(file == null) {
			Toast.makeText(this, getResources().getString(R.string.outOfMemory), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, getResources().getString(R.string.imageSaved), Toast.LENGTH_SHORT).show();
			
			if (opensAnotherActivity) {
				// Sharing goes through the system chooser, with the saved file given as a file URI
				// and a JPEG type.
				Intent intent = new Intent(Intent.ACTION_SEND);
				Uri uri = Uri.fromFile(file);
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(intent, getResources().getString(R.string.ShareString)));
			}
		}
	}
	

	/**
	 * Resets the filters; subclasses may override it.
	 */
	protected boolean resetFilters() {
		return true;
	}
	
	/**
	 * Reapplies the filter to the image on screen and redraws it.
	 * 
	 */
	protected final void refreshImage() {
		// Posts to the UI thread, so this may be called from any thread while the view is only
		// touched there.
		runOnUiThread(new ImageRefreshRunnable(this));
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Make this activity full screen.
		ImageUtils.setFullScreen(this);

		super.onCreate(savedInstanceState);

		// Must follow setFullScreen, because requestWindowFeature throws once content has been
		// added.
		setContentView(R.layout.image_view);

		ImageUtils.setupAdView((AdView) findViewById(R.id.imageAdView));

		Intent intent = getIntent();

		imagePath = intent.getStringExtra("fileFromCamera");

		// Take appropriate action in the event it seems we're dealing with a
		// null pointer and exit.
		if (null == imagePath || imagePath.trim().length() <= 0) {
			finish();
		}

		ImageView pictureView = (ImageView) this.findViewById(R.id.pic_view);
		ImageState state = pictureView.state; 
		state.sampleSize = 0;
		pictureView.setFilter(filter);

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Bitmaps are recycled before super.onDestroy, while the view can still be found.
		ImageView imageView = (ImageView)findViewById(R.id.pic_view);
		
		/* Clean up, we don't want to leak memory */
		imageView.recycleBitmaps();
		
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar,
	 * int, boolean)
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Popup menu clicks also arrive here through PopupItemClickListener; every handled id
		// returns true.
		switch (item.getItemId()) {
		case R.id.share:
			saveImage(true);
			return true;

		case R.id.save:
			saveImage(false);
			return true;

		case R.id.wallpaperSet:
			/*
			 * Set device wallpaper. 
			 */

			WallpaperManager wallManager = WallpaperManager.getInstance(getApplicationContext());

			try {
				// Uses whatever bitmap the picture view's state holds at this moment.
				wallManager.setBitmap(((ImageView) this.findViewById(R.id.pic_view)).state.bitmap);
			} catch (IOException e) {
				Toast.makeText(this, getResources().getString(R.string.wallpaperFailed), Toast.LENGTH_LONG).show();
			}
			return true;
		case R.id.resetFilters:

			this.resetFilters();
			/*
			 * Redraw the image with the reset filters. 
			 */
			refreshImage();
			return true;

		case R.id.back:
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	/*
	 * To show actions of this activity 
	 */
	public void showPopup(View v) {
		// The popup is anchored to the clicked view, and its items go through
		// onOptionsItemSelected.
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.picfun_menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupItemClickListener(this));
		popup.show();
	}
	

}
