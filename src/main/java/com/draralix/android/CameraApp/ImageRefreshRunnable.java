/*
 * Reapplies the filter on the activity's picture view and redraws it; refreshImage posts it
 * through runOnUiThread.
 */
package com.draralix.android.CameraApp;

import com.draralix.android.GhostScanner.R;

/*
 * Runnable to apply filters and refresh image
 */
final class ImageRefreshRunnable implements Runnable {
	private final ImageViewActivity activity;
	
	ImageRefreshRunnable(ImageViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		final ImageView view = (ImageView) activity.findViewById(R.id.pic_view);
		
		view.applyFilter();
		// Invalidating after applyFilter schedules a redraw that shows the new filter.
		view.invalidate();
	}
}
