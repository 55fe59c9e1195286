/*
 * Rebuilds ButtonsSavedState objects from a Parcel and makes typed arrays of them, as the
 * Parcelable.Creator contract requires.
 */
package com.draralix.android.CameraApp.Preferences;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new ButtonsSavedState(parcel);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new ButtonsSavedState[n];
    }
}
