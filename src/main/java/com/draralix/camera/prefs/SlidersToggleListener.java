/*
 * Forwards every click on the view it is set on to toggleSliders of the popup it was built with.
 */
package com.draralix.camera.prefs;

import android.view.View;

/**
 * Shows or hides the sliders.
 */
final class SlidersToggleListener implements View.OnClickListener {
	private final PopupBase popup;

	SlidersToggleListener(PopupBase popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.toggleSliders();
	}
}
