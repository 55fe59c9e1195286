/*
 * Called after each drag step; the angle is read from the wheel itself.
 */
package com.draralix.android.CameraApp.widget;

/**
 * Told each time the wheel turns.
 */
public abstract class WheelChangeCallback {
	public abstract void onAngleChanged();
}
