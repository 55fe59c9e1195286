/*
 * Subclasses handle the settings popup, while this class offers helpers on the content root and a
 * shared sliders toggle. bindView hooks up a view so its clicks go through toggleSliders.
 */
package com.draralix.camera.prefs;

import android.view.View;

import com.draralix.android.GhostScanner.R;
import com.draralix.camera.BaseCameraActivity;

/**
 * The camera screen's controls: the settings popup and the sliders.
 */
public abstract class PopupBase {
	private final BaseCameraActivity host;

	// degrees added to the display rotation when the controls are turned
	public int uiOffset = 0;
	public final View root;

	protected PopupBase(BaseCameraActivity activity) {
		this.host = activity;
		// root is the activity's content view, so the layout must be set before this constructor
		// runs.
		this.root = activity.findViewById(android.R.id.content);
	}

	/**
	 * Makes the view with this id show or hide the sliders.
	 */
	protected final void bindView(int id) {
		host.findViewById(id).setOnClickListener(new SlidersToggleListener(this));
	}

	protected final void rotateView(View view, int rotation) {
		view.setRotation(rotation);
	}

	protected final void refreshLayout() {
		root.requestLayout();
	}

	public final void refresh() {
		layoutPopup();
	}

	public final void hideSliders() {
		hideSliderContainers();
	}

	// shows the sliders when they are hidden, and hides them otherwise
	final void toggleSliders() {
		View sliders = root.findViewById(R.id.sliders_container);
		// Hiding is left to the subclass's hideSliderContainers, while showing only makes this one
		// container visible.
		if (sliders.getVisibility() == View.VISIBLE)
			hideSliders();
		else
			sliders.setVisibility(View.VISIBLE);
	}

	public abstract void layoutPopup();

	public abstract void closePopup();

	public abstract void onHide();

	public abstract void togglePopup();

	public abstract void hideSliderContainers();

	public abstract boolean isPopupVisible();
}
