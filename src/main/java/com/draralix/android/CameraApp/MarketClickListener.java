package com.draralix.android.CameraApp;

import android.content.ActivityNotFoundException;
import android.view.View;

/*
 * Invoke PlayStore where this app resides to rate or review. Falls back to
 * the web store if no market app is installed.
 */
final class MarketClickListener implements View.OnClickListener {
	private final MainActivity activity;
	
	MarketClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		try {
			activity.startActivity(activity.buildStoreIntent("market://details"));
		} catch (ActivityNotFoundException anfe) {
			// Reached when no installed app handles the market scheme; the same details path is
			// then opened over HTTP.
			activity.startActivity(activity.buildStoreIntent("http://play.google.com/store/apps/details"));
		}
	}
}
