/*
 * Viewer screen whose strength bar drives the shared static Filter.scale. The bar starts at the
 * current scale, each change stores the new value and calls refreshImage, and a reset puts both
 * back to 0.
 */
package com.draralix.android.CameraApp.hdOpen;

import android.os.Bundle;
import android.widget.SeekBar;

import com.draralix.android.CameraApp.Filter;
import com.draralix.android.CameraApp.ImageViewActivity;
import com.draralix.android.GhostScanner.R;

/**
 * Shows a capture through the ghost filter; the strength bar sets the filter.
 */
public class HdImageViewActivity extends ImageViewActivity {

	private SeekBar strength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		strength = (SeekBar) findViewById(R.id.strength);
		strength.setProgress(Filter.scale);
		strength.setOnSeekBarChangeListener(this);
		refreshImage();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		Filter.scale = progress;
		refreshImage();
	}

	@Override
	protected boolean resetFilters() {
		Filter.reset();
		// If the value changes, setProgress(0) fires onProgressChanged, which refreshes the
		// picture with scale 0.
		strength.setProgress(0);
		return true;
	}
}
