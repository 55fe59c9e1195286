/*
 * Launcher screen. It goes full-screen before the window is created, wires the HD camera and
 * rating buttons to listeners given this activity, and sets up the ad banner. It also offers a
 * camera and permission check and a store-link builder.
 */
package com.draralix.android.CameraApp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.ads.AdView;
import com.draralix.android.GhostScanner.R;

/**
 * The launcher screen: the HD camera and the store's rating page.
 */
public class MainActivity extends Activity {

	private static final String[] PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ImageUtils.setFullScreen(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		findViewById(R.id.hd_camera).setOnClickListener(new HdCameraClickListener(this));
		findViewById(R.id.rate).setOnClickListener(new MarketClickListener(this));
		ImageUtils.setupAdView((AdView) findViewById(R.id.mainAdView));
	}

	/**
	 * False, telling the user, when there is no camera; false, asking for them, while the camera
	 * and storage permissions are missing.
	 */
	boolean isCameraAvailable() {
		if (Camera.getNumberOfCameras() == 0) {
			ImageUtils.showMessageDialog(getString(R.string.noCamera), this);
			return false;
		}
		// Runtime permissions exist from Android 6.0 (M); earlier versions grant them at install,
		// so this loop is skipped there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : PERMISSIONS) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					// One missing permission is enough to ask for both again, with request code 0;
					// the check returns false at once and does not wait for the answer.
					requestPermissions(PERMISSIONS, 0);
					return false;
				}
			}
		}
		return true;
	}

	Intent buildStoreIntent(String base) {
		// The package name is appended as the id query parameter to whatever base the caller
		// passes.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(base + "?id=" + getPackageName()));
	}
}
