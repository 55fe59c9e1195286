package com.draralix.android.CameraApp;

import android.content.Intent;
import android.view.View;

import com.draralix.android.CameraApp.hdOpen.HdMainCameraActivity;

/*
 * Click Listener to invoke High definition camera to capture ghost images
 */
final class HdCameraClickListener implements View.OnClickListener {
	private final MainActivity activity;
	
	HdCameraClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// Open the camera activity.
		if (this.activity.isCameraAvailable()) {
			Intent nextActivity = new Intent(this.activity, HdMainCameraActivity.class);
			this.activity.startActivity(nextActivity);
		}
	}
	
}
