/*
 * Receives a button's value once the row has stored it.
 */
package com.draralix.android.CameraApp.Preferences;

public abstract class ValueCallback
{
    public abstract void onChanged(final String value);
}
