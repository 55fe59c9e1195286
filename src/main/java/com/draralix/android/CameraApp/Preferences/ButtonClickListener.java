package com.draralix.android.CameraApp.Preferences;

import android.view.View;

/**
 * Handles one button, holding that button's value, its index in the value array, and its callback.
 */
final class ButtonClickListener implements View.OnClickListener
{
    final preference_buttons button;
    final ValueCallback callback;
    final int index;
    final String value;
    
    ButtonClickListener(final preference_buttons button, final String value, final int index, final ValueCallback callback) {
        super();
        this.button = button;
        this.value = value;
        this.index = index;
        this.callback = callback;
    }
    
    @Override
    public final void onClick(final View view) {
        // Stores before calling the callback, so the callback sees the new selection.
        // notifyChanged comes last so the rebind shows the new highlight and summary.
        this.button.selectedValue = this.value;
        // The index selects from the entry array; an item with no value (index -1) is its own summary.
        this.button.summary = this.index == -1 ? this.value : this.button.getContext().getResources().getStringArray(this.button.entryArrayRes)[this.index];
        this.button.persistString(this.value);
        this.callback.onChanged(this.value);
        this.button.notifyChanged();
    }
}
