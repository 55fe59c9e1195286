/*
 * One-shot layout listener that lays the popup out once its view tree has been measured, then
 * plays a grow-in animation. On its first call it runs the owner's layoutPopup, unregisters itself
 * so later layout passes don't repeat that work, and sets a 100 ms scale from zero to full size on
 * the popup group.
 */
package com.draralix.android.CameraApp.hdOpen;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PopupController owner;
	final long startTime;
	final ViewGroup group;

	PopupLayoutListener(PopupController owner, long startTime, ViewGroup group) {
		this.owner = owner;
		this.startTime = startTime;
		this.group = group;

	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onGlobalLayout() {
		owner.layoutPopup();

		// removeOnGlobalLayoutListener is only available from API 16
		int sdkVersion = Build.VERSION.SDK_INT;
		// The newer removal method exists only from API 16; older devices use the older removal
		// method.
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			group.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		} else {
			this.group.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this.owner.activity);
		String placement = preferences
				.getString(
						"preference_ui_placement",
						"ui_right");
		// The scale grows from the right edge, at the top for "ui_right" placement (the default
		// when unset) and at the bottom for any other value.
		float pivotY = 0.0f;
		if (!placement.equals("ui_right")) {
			pivotY = 1.0f;
		}

		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				pivotY);

		animation.setDuration(100); // animation duration in milliseconds
		group.setAnimation(animation);

	}

}
