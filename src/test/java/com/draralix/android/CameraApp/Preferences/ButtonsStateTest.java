/*
 * Checks that the filter buttons' selection, which is not written to the preferences, is kept in
 * the preference screen's saved state and outlives a trip through a Parcel, while the persisted
 * flash buttons save no value.
 */
package com.draralix.android.CameraApp.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceScreen;

import com.draralix.android.CameraApp.hdOpen.HdMainCameraActivity;
import com.draralix.android.GhostScanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class ButtonsStateTest {

	@Test
	public void unpersistedSelectionSurvivesSavedStateThroughAParcel() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		HdMainCameraActivity activity = Robolectric.buildActivity(HdMainCameraActivity.class).setup().get();
		HdPreferenceFragment fragment = (HdPreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.popup_container);
		PreferenceScreen screen = fragment.getPreferenceScreen();
		preference_buttons filter = (preference_buttons) fragment.findPreference("filter_preference");
		filter.selectedValue = "reset";

		Bundle state = new Bundle();
		screen.saveHierarchyState(state);
		// A Parcel round trip forces every saved state to be flattened and rebuilt, which a Bundle
		// kept in memory would skip; readBundle uses the class loader to rebuild the Parcelables
		// it holds.
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(state);
		parcel.setDataPosition(0);
		Bundle restored = parcel.readBundle(getClass().getClassLoader());

		// Cleared first, so the asserted value can only come from the restored state.
		filter.selectedValue = null;
		screen.restoreHierarchyState(restored);
		assertEquals("reset", filter.selectedValue);
		// the persisted flash buttons keep no value in the saved state
		assertNull(((preference_buttons) fragment.findPreference("flash_preference")).selectedValue);
	}
}
