package com.draralix.android.CameraApp;

import com.draralix.android.CameraApp.hdOpen.HdMainCameraActivity;

/**
 * Holds a reference to the HD camera activity
 * 
 */
public final class HdCameraHolder {
	/**
	 * Public and not final, so the held activity can be replaced after construction.
	 */
	public HdMainCameraActivity activity;
	
	public HdCameraHolder(HdMainCameraActivity activity) {
		this.activity = activity;
	}
}
