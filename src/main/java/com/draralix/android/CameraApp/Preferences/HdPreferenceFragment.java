/*
 * Shows the camera settings list and keeps it in step with shared preferences. The activity loads
 * the preference XML into it and stores the camera screen and flash entries in its public fields.
 * setButtonsPreference then fills a button row with its items, resource arrays, title, starting
 * value and callback. While resumed, it listens for preference changes and updates two-state
 * items; onPause stops that listening.
 */
package com.draralix.android.CameraApp.Preferences;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draralix.android.CameraApp.hdOpen.HdMainCameraActivity;
import com.draralix.android.GhostScanner.R;

import java.util.List;

public class HdPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    public HdMainCameraActivity cameraActivity;
    public PreferenceGroup cameraScreen;
    public Preference flashPreference;

    /**
     * Does nothing when the key finds no preference_buttons row. The row builds its buttons from
     * these fields in its onBindView, so the values appear once the row is bound. An image or
     * value array id of -1 means that array is not used.
     */
    public final void setButtonsPreference(final String key, final List items, final int imageArrayRes, final int valueArrayRes, final int entryArrayRes, final String title, final String selectedValue, final ValueCallback changeCallback) {
        final Preference preference = this.findPreference(key);
        if (preference instanceof preference_buttons) {
            final preference_buttons buttons = (preference_buttons)preference;
            buttons.items = items;
            buttons.imageArrayRes = imageArrayRes;
            buttons.valueArrayRes = valueArrayRes;
            // onBindView shows the title before the colon.
            buttons.title = title;
            buttons.entryArrayRes = entryArrayRes;
            // A null value keeps whatever onSetInitialValue or a state restore already stored.
            if (selectedValue != null) {
                buttons.selectedValue = selectedValue;
            }
            buttons.changeCallback = changeCallback;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The settings theme is put on the host activity before the base fragment's own onCreate
        // runs.
        this.getActivity().setTheme(R.style.SettingsFragment);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            final ListView list = (ListView)view.findViewById(android.R.id.list);
            // Ten density-independent pixels on every side; for example, a density of 2.0 gives 20
            // px.
            final int padding = (int)(this.getActivity().getResources().getDisplayMetrics().density * 10.0f);
            list.setPadding(padding, padding, padding, padding);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the listening that onResume started, so no change events arrive while paused.
        this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the theme's window background color and paints the fragment view with it, falling
        // back to gray if the attribute is absent. The TypedArray is recycled once read.
        final TypedArray attributes = this.getActivity().getTheme().obtainStyledAttributes(new int[] { android.R.attr.colorBackground });
        final int color = attributes.getColor(0, Color.GRAY);
        this.getView().setBackgroundColor(color);
        attributes.recycle();
        PreferenceManager.getDefaultSharedPreferences(this.getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Keys with no preference in this fragment, or whose preference is not two-state, are
        // ignored. A missing boolean reads as true.
        final Preference preference = this.findPreference(key);
        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference)preference).setChecked(sharedPreferences.getBoolean(key, true));
        }
    }

}
