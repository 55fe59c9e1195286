/*
 * Reacts to any button choice by calling Filter.reset; the chosen value string itself is never
 * read.
 */
package com.draralix.android.CameraApp.Preferences;

import com.draralix.android.CameraApp.Filter;

public final class FilterResetCallback extends ValueCallback
{
    final HdPreferenceFragment fragment;
    
    public FilterResetCallback(final HdPreferenceFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onChanged(final String value) {
        Filter.reset();
    }
}
