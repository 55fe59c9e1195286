/*
 * Opens the HD camera screen's preference popup for a camera with chosen flash modes and checks
 * the flash and filter button rows, a switch, and how the popup opens and closes. Buttons are
 * found by content description, which holds a flash mode or reset, and titles by their text. The
 * camera, the saved preferences and the static Filter.scale all change as buttons are pressed.
 */
package com.draralix.android.CameraApp.hdOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.View;
import android.view.ViewGroup;

import com.draralix.android.CameraApp.Filter;
import com.draralix.android.GhostScanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

	// the HD camera screen with its popup open, for a camera with these flash modes
	private static HdMainCameraActivity openPopup(String... flashModes) {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		HdMainCameraActivity activity = Robolectric.buildActivity(HdMainCameraActivity.class).setup().get();
		Camera camera = activity.controller.camera;
		Camera.Parameters parameters = camera.getParameters();
		// Supported modes are set on the shadow parameters and written back before the click below
		// builds the popup, so its flash row lists exactly these.
		shadowOf(parameters).setSupportedFlashModes(flashModes);
		camera.setParameters(parameters);
		activity.findViewById(R.id.popup).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static ArrayList<View> find(View popup, String text, int flags) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText ignores case and looks only at what the flag names, so a
		// content-description search for reset does not also match the title Filter: Reset.
		popup.findViewsWithText(found, text, flags);
		return found;
	}

	@Test
	public void flashButtonSetsTheCameraAndFilterButtonResets() {
		HdMainCameraActivity activity = openPopup("auto", "on", "off", "torch");
		View popup = activity.findViewById(R.id.popup_container);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals(1, find(popup, "Flash: Auto", View.FIND_VIEWS_WITH_TEXT).size());
		assertEquals(1, find(popup, "Filter: Reset", View.FIND_VIEWS_WITH_TEXT).size());

		// Pressing the torch button sets the camera's flash mode, stores it under flash_preference
		// and retitles the row.
		find(popup, "torch", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("torch", activity.controller.camera.getParameters().getFlashMode());
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("torch", preferences.getString("flash_preference", null));
		assertEquals(1, find(popup, "Flash: Torch", View.FIND_VIEWS_WITH_TEXT).size());

		Filter.scale = 80;
		find(popup, "reset", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0).performClick();
		assertEquals(0, Filter.scale);

		// a switch follows its preference
		PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.popup_container);
		// The stored value is changed while the popup is shown, and the switch must follow it.
		preferences.edit().putBoolean("preference_show_pitch_lines", false).commit();
		assertFalse(((TwoStatePreference) fragment.findPreference("preference_show_pitch_lines")).isChecked());

		// Back first closes the popup without finishing the activity.
		activity.onBackPressed();
		assertEquals(View.GONE, popup.getVisibility());
		assertFalse(activity.isFinishing());
		// Two clicks open and then close the popup again.
		activity.findViewById(R.id.popup).performClick();
		activity.findViewById(R.id.popup).performClick();
		assertEquals(View.GONE, popup.getVisibility());

		// a row is titled with the camera's flash mode from its first binding, and a row handed
		// back to be bound again keeps one button per mode
		Camera.Parameters parameters = activity.controller.camera.getParameters();
		parameters.setFlashMode("on");
		activity.controller.camera.setParameters(parameters);
		// Called after the mode changes to on, so the row bound next is titled with on.
		activity.onPopupOpened();
		ViewGroup list = (ViewGroup) popup.findViewById(android.R.id.list);
		// A null convertView makes the preference build a new row; passing that row back below
		// rebinds it.
		View row = fragment.findPreference("flash_preference").getView(null, list);
		assertEquals(1, find(row, "Flash: On", View.FIND_VIEWS_WITH_TEXT).size());
		fragment.findPreference("flash_preference").getView(row, list);
		// Four children, one per mode given to openPopup; a row whose buttons were added again on
		// rebinding would hold eight.
		assertEquals(4, ((ViewGroup) row.findViewById(R.id.l_layout)).getChildCount());
	}

	@Test
	public void flashModeWithoutAnEntryIsShownByItsName() {
		HdMainCameraActivity activity = openPopup("off", "red-eye");
		View popup = activity.findViewById(R.id.popup_container);
		find(popup, "red-eye", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, find(popup, "Flash: red-eye", View.FIND_VIEWS_WITH_TEXT).size());
	}

	@Test
	public void cameraWithoutFlashHasNoFlashButtons() {
		HdMainCameraActivity activity = openPopup();
		PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.popup_container);
		// With no flash modes the flash row is left out, while the filter row stays.
		assertNull(fragment.findPreference("flash_preference"));
		assertTrue(fragment.findPreference("filter_preference") != null);
	}
}
