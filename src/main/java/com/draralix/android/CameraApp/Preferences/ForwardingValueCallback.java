/*
 * Passes each chosen button value straight to a CameraController through applyValue, so that a
 * button preference row can drive a camera setting directly.
 */
package com.draralix.android.CameraApp.Preferences;

import com.draralix.camera.controller.CameraController;

public final class ForwardingValueCallback extends ValueCallback
{
    final HdPreferenceFragment fragment;
    final CameraController target;
    
    public ForwardingValueCallback(final HdPreferenceFragment fragment, final CameraController target) {
        this.fragment = fragment;
        this.target = target;
    }
    
    @Override
    public final void onChanged(final String value) {
        // Called by the click listener after the value is persisted and before the row rebinds.
        this.target.applyValue(value);
    }
}
