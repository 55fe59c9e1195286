/*
 * Rotates the camera controls and the settings popup to follow the display rotation, and opens and
 * closes that popup. getUiRotation turns the display rotation plus uiOffset into a
 * counter-rotation in degrees. layoutPopup stores that value on the controller and applies it to
 * the ad view, the buttons, the info text and the popup container. togglePopup shows the container
 * and registers a PopupLayoutListener, which calls layoutPopup after the next layout pass;
 * closePopup hides it and notifies the activity. popupVisible is the state these methods share.
 */
package com.draralix.android.CameraApp.hdOpen;

import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.draralix.android.GhostScanner.R;
import com.draralix.camera.BaseCameraActivity;
import com.draralix.camera.prefs.PopupBase;

public final class PopupController extends PopupBase {
	public final BaseCameraActivity activity;
	public PopupController(BaseCameraActivity activity) {
		
		super(activity);
		
		bindView(R.id.show_seek_bars);
		this.activity = activity;

	}

	
	/**
	 * rotationBy is relative, so the needed turn is folded to the shorter direction with 1° of
	 * slack. From 0 to 270 the raw 270 exceeds 181 and becomes -90; from 270 to 0 the raw -270
	 * becomes +90; exactly 180 is left as is.
	 */
	private static void animateRotation(View view, float angle, 
			float translationX, 
			float translationY) {
		
		float currentAngle = view.getRotation();
		
		// take the shorter way round
		float rotationNeeded = angle - currentAngle;
		
		if (rotationNeeded > 180 + 1) {
			rotationNeeded = 360 - rotationNeeded;
			rotationNeeded = -rotationNeeded;
		}
		else if (rotationNeeded < -(180 + 1)) {
			rotationNeeded = rotationNeeded + 360;
		}
		
		AccelerateDecelerateInterpolator interpolator = 
				new AccelerateDecelerateInterpolator();
		int animDuration = 100;
		// Translations are absolute values, applied over the same 100 ms as the turn.
		view.animate().rotationBy(rotationNeeded).
		translationX(translationX).
		translationY(translationY).
		setDuration(animDuration).
		setInterpolator(interpolator).start();
	}
	
	/**
	 * For ROTATION_90 with uiOffset 0 this gives 90, flipped to 270; ROTATION_0 gives 360 after
	 * the flip, which the second modulo brings back to 0.
	 */
	private int getUiRotation() {
		final Display display = activity.getWindowManager().getDefaultDisplay();
		final int rotation = display.getRotation();

		int uiRotation = 0;

		switch (rotation) {
		case Surface.ROTATION_0:
			uiRotation = 0;
			break;
		case Surface.ROTATION_90:
			uiRotation = 90;
			break;

		case Surface.ROTATION_180:
			uiRotation = 180;
			break;
		case Surface.ROTATION_270:
			uiRotation = 270;
			break;
		default:
			break;
		}

		uiRotation += this.uiOffset;
		uiRotation = uiRotation % 360;

		// Flip the rotation so it is 360 - rotation
		uiRotation = 360 - uiRotation;

		uiRotation = uiRotation % 360;
		return uiRotation;
	}
	@Override
	public final void layoutPopup() {
		final int uiRotation = getUiRotation();
		activity.controller.uiRotation 
			= uiRotation;

		final Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		View adView = activity.findViewById(R.id.cameraAdView);

		// The ad view pivots on its top centre, and each rotation case adds its own translation
		// based on the screen size and the ad's height.
		adView.setPivotX(adView.getWidth() / 2);
		adView.setPivotY(0);

		if (uiRotation == 270) {
			animateRotation(adView, uiRotation, -size.x / 2,
					size.y / 2);
		} else if (uiRotation == 90) {
			animateRotation(adView, uiRotation, adView.getHeight()
					- size.x / 2, size.y / 2);
		} else if (uiRotation == 180) {
			animateRotation(adView, uiRotation, 0, adView.getHeight());
		}

		else {

			animateRotation(adView, uiRotation, 0, 0);

		}

		View ui = activity.findViewById(R.id.gallery);
		rotateView(ui, uiRotation);

		ui = activity.findViewById(R.id.popup);
		rotateView(ui, uiRotation);

		ui = activity.findViewById(R.id.exposure_lock);
		rotateView(ui, uiRotation);

		ui = activity.findViewById(R.id.switch_camera);
		rotateView(ui, uiRotation);

		ui = activity.findViewById(R.id.take_photo);
		rotateView(ui, uiRotation);

		ui = activity.findViewById(R.id.show_seek_bars);
		rotateView(ui, uiRotation);

		ui = activity.findViewById(R.id.sliders_container);

		rotateView(ui, uiRotation);

		// Settings button is hidden
		ui = activity.findViewById(R.id.settings);
		ui.setVisibility(View.GONE);

		alignInfoText();

		// The popup height is the screen length minus twice the ad height, capped at 500dp, and
		// the width is 90% of the other dimension, capped at 360dp; the axes swap at 90 and 270. A
		// 1080x2160 portrait screen at density 3 with a 150 px ad gives 972 by 1500.
		int adHeight = activity.findViewById(R.id.cameraAdView)
				.getHeight();
		// display rotation stuff
		RelativeLayout.LayoutParams layoutParams;
		View view = activity.findViewById(R.id.popup_container);
		int width = 0;
		int height = 0;
		final float density = activity.getResources().getDisplayMetrics().density;
		if (uiRotation == 90 || uiRotation == 270) {
			width = (int) Math.min(size.y * 0.9f, 360.0 * density);
			height = size.x - adHeight * 2;
			height = (int) Math.min(height, 500 * density);
			layoutParams = new RelativeLayout.LayoutParams(width, height);
		} else {
			width = (int) Math.min(size.x * 0.9f, 360 * density);
			height = size.y - adHeight * 2;
			height = (int) Math.min(height, 500 * density);
			layoutParams = new RelativeLayout.LayoutParams(width, height);
		}

		view.setLayoutParams(layoutParams);

		rotateView(view, uiRotation);

		// Centring is added after the rotation.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The params are set again so that the centring rule added to them takes effect.
		view.setLayoutParams(layoutParams);

		this.refreshLayout();
	}

	/**
	 * At 90° the pivot is moved to (h/2, h/2), only if it changed, and the view is shifted down by
	 * height minus width. At 270° it uses the same pivot with no shift, and other angles pivot on
	 * the centre, with the translation cleared in both.
	 */
	public final void alignInfoText() {
		int uiRotation = getUiRotation();
		View tview = activity.findViewById(R.id.info_Text);
		if (uiRotation == 90) {
			if (tview.getPivotX() != tview.getHeight() / 2f) {
				tview.setPivotX(tview.getHeight() / 2f);
				tview.setPivotY(tview.getHeight() / 2f);
			}
			animateRotation(tview, uiRotation, 0, tview.getHeight()
					- tview.getWidth());

		} else {

			tview.setTranslationX(0);
			tview.setTranslationY(0);
			if (uiRotation == 270) {
				tview.setPivotX(tview.getHeight() / 2f);
				tview.setPivotY(tview.getHeight() / 2f);
				animateRotation(tview, uiRotation, 0, 0);

			}

			else {
				tview.setPivotX(tview.getWidth() / 2f);
				tview.setPivotY(tview.getHeight() / 2f);
				animateRotation(tview, uiRotation, 0, 0);

			}
		}

	}

	@Override
	public final void closePopup() {
		// Does nothing when already closed, so onPopupClosed fires once per close.
		if (this.popupVisible) {

			// close the settings popup
			final ViewGroup popup = (ViewGroup) activity
					.findViewById(R.id.popup_container);
			popup.setVisibility(View.GONE);

			this.popupVisible = false;
			this.activity.onPopupClosed();

		}
	}

	public boolean popupVisible;

	@Override
	public final void onHide() {
		if (popupVisible) {
			closePopup();
		}

	}

	@Override
	public final void togglePopup() {

		final ViewGroup popup = (ViewGroup) activity
				.findViewById(R.id.popup_container);
		if (popupVisible) {

			closePopup();

		} else {
			// open the settings popup
			if (activity.controller.camera != null) {

				hideSliderContainers();
				activity.controller.resume();
				activity.onPopupOpened();
				long popupStart = System.currentTimeMillis();
				popup.setBackgroundColor(Color.BLACK);
				popup.setAlpha(0.8f);
				popup.setVisibility(View.VISIBLE);
				popupVisible = true;

				popup.getViewTreeObserver().addOnGlobalLayoutListener(
						new PopupLayoutListener(this, popupStart, popup));

			}
		}

	}

	@Override
	public final void hideSliderContainers() {
		activity.findViewById(R.id.sliders_container).setVisibility(
				View.GONE);
		activity.findViewById(R.id.exposure_container).setVisibility(
				View.GONE);

		activity.findViewById(R.id.manual_exposure_container)
				.setVisibility(View.GONE);
		activity.findViewById(R.id.manual_white_balance_container)
				.setVisibility(View.GONE);
	}

	@Override
	public final boolean isPopupVisible() {
		
		return popupVisible;
	}

}
