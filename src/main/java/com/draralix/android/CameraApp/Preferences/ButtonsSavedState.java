/*
 * Carries a buttons preference's selected value across recreation: value is written after the base
 * state and read back in the same order by the Parcel constructor.
 */
package com.draralix.android.CameraApp.Preferences;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * The selected value of a preference_buttons that is not persisted.
 */
final class ButtonsSavedState extends Preference.BaseSavedState {
	public static final Parcelable.Creator CREATOR = new SavedStateCreator();

	String value;

	ButtonsSavedState(Parcel source) {
		super(source);
		value = source.readString();
	}

	/**
	 * value stays null until the owning preference sets it.
	 */
	ButtonsSavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(value);
	}
}
