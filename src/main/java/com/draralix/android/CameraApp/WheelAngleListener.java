package com.draralix.android.CameraApp;

import com.draralix.android.CameraApp.widget.HorizontalWheelView;
import com.draralix.android.CameraApp.widget.WheelChangeCallback;

/**
 * Maps the wheel angle to the filter value of the HD camera activity
 * 
 */
public final class WheelAngleListener extends WheelChangeCallback {
	final HdCameraHolder holder;
	final HorizontalWheelView wheel;
	
	public WheelAngleListener(HdCameraHolder holder, HorizontalWheelView wheel){
		this.holder = holder;
		this.wheel = wheel;
	}
	
	@Override
	public final void onAngleChanged(){
		/*
		 * Converts the wheel angle into an integer value; 
		 * a rotation of 360 degrees leads to 255.
		 */
		double degrees = wheel.getDegreesAngle();
		// For example, 90 degrees gives (int)(255*90/360) = 63; the cast truncates toward zero,
		// and angles outside 0 to 360 are not clamped.
		holder.activity.filter.scale = (int)(255.0 * degrees / 360.0); 
	}
}
