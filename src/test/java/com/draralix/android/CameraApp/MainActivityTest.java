/*
 * Drives MainActivity through Robolectric and checks which activity each button click starts,
 * reading the recorded intents from the shadow activity. getNextStartedActivity removes the intent
 * it returns, so a following null shows that a click started nothing more.
 */
package com.draralix.android.CameraApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;

import com.draralix.android.CameraApp.hdOpen.HdMainCameraActivity;
import com.draralix.android.GhostScanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void cameraOpensOnlyWithACameraAndItsPermissions() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View hdCamera = activity.findViewById(R.id.hd_camera);

		// No camera is registered yet, so the click shows an alert and starts nothing.
		hdCamera.performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		hdCamera.performClick();
		// With a camera but no permissions, the click asks for them, and Robolectric records the
		// request as a started intent with this action.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Once both permissions are granted, the same click opens the HD camera screen.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		hdCamera.performClick();
		assertEquals(HdMainCameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateOpensTheMarketOrElseTheWebStore() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View rate = activity.findViewById(R.id.rate);

		// checkActivities is off here, so the market intent is recorded even though nothing
		// resolves it.
		rate.performClick();
		assertEquals("market://details?id=com.draralix.android.GhostScanner", shadowOf(activity).getNextStartedActivity().getDataString());

		// no app takes the market address, a browser takes the web one
		String web = "http://play.google.com/store/apps/details?id=com.draralix.android.GhostScanner";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// From now on an intent that no activity resolves makes startActivity throw
		// ActivityNotFoundException, so the market address fails and the click falls back to the
		// web address.
		shadowOf(activity.getApplication()).checkActivities(true);
		rate.performClick();
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
