package com.draralix.android.CameraApp;

import android.view.MenuItem;
import android.widget.PopupMenu;

/*
 * Forwards popup menu clicks to the activity's options menu handler
 */
final class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
	private final ImageViewActivity activity;
	
	PopupItemClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		// Always reports the click as handled, even for ids that onOptionsItemSelected does not
		// handle.
		activity.onOptionsItemSelected(item);
		return true;
	}
}
