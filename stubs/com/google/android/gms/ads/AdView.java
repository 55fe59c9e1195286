/*
 * Stand-in for the ad service's banner view: there is no ad service here, so it loads and shows
 * nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, while the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// The request is kept; no ad comes for it.
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	/**
	 * Only drops the kept request; the SDK's destroy also frees the banner.
	 */
	public void destroy() {
		request = null;
	}
}
