/*
 * Shows a preference as a titled row of buttons, one per item, and stores the chosen item as a
 * string. setButtonsPreference fills the package fields. Each onBindView clears the row, rebuilds
 * every button, and writes the title with the current summary. A click goes through
 * ButtonClickListener, which updates selectedValue and summary, persists the value, calls
 * changeCallback and asks for a rebind. When the preference is not persistent, the selection
 * survives state saving inside ButtonsSavedState.
 */
package com.draralix.android.CameraApp.Preferences;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralix.android.CameraApp.hdOpen.HdMainCameraActivity;
import com.draralix.android.GhostScanner.R;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class preference_buttons extends Preference
{
    /**
     * Keyed by "test_key_" plus the item text. Entries are added on each bind, so a later button
     * for the same item replaces the earlier one.
     */
    private final Map buttonViews;
    private ViewGroup buttonsLayout;
    private View buttonsContainer;
    ValueCallback changeCallback;
    /**
     * Item strings; each is both a button label and the value stored when pressed.
     */
    List items;
    /**
     * Both ids may be -1, which makes addButtons skip images or value lookup.
     */
    int imageArrayRes;
    int valueArrayRes;
    String title;
    /**
     * Compared without regard to case against each item to pick the highlighted button.
     */
    String selectedValue;
    /**
     * Display text shown after the title. It is set only when a bind finds the selected item, or
     * on a click.
     */
    String summary;
    /**
     * Entries in the same order as the value array; valueIndex picks from it.
     */
    int entryArrayRes;
    
    public preference_buttons(final Context context, final AttributeSet set) {
        super(context, set, 0);
        buttonViews = new Hashtable();
        // onBindView expects views with ids l_layout, buttons_container and title in the bound
        // view.
        setWidgetLayoutResource(R.layout.preference_buttons);
    }
    
    /**
     * Adds the buttons to buttonsLayout. A null item list adds nothing. A resource id of -1 means
     * there are no images or values.
     */
    private void addButtons(final List items, final int imageArrayRes, final int valueArrayRes, final String selectedValue, final ValueCallback changeCallback) {
        if (items != null) {
	        String[] imageNames = null;
	        if (imageArrayRes != -1) {
	            imageNames = this.getContext().getResources().getStringArray(imageArrayRes);
	        }
	        String[] values = null;
	        if (valueArrayRes != -1) {
	            values = this.getContext().getResources().getStringArray(valueArrayRes);
	        }
	        final float density = this.getContext().getResources().getDisplayMetrics().density;
	        // The context is cast to Activity here, and to HdMainCameraActivity for bitmaps below,
	        // so the row only works inside that activity.
	        final Display defaultDisplay = ((Activity)this.getContext()).getWindowManager().getDefaultDisplay();
	        final DisplayMetrics displayMetrics = new DisplayMetrics();
	        defaultDisplay.getMetrics(displayMetrics);

			// Buttons share the screen height in dp, capped at 250. For example, 1920 px at
			// density 3.0 is 640 dp, capped to 250. With 5 items, that is 50 dp each, and 50*3+0.5
			// = 150.5 truncates to 150 px. The dp share uses integer division, so 3 items get 83
			// dp each.
			int height = (int) (displayMetrics.heightPixels / density);
			height = ((250 <= height) ? 250 : height);
			final int buttonWidth = (int) ((height / items.size()) * density + 0.5f);

	        int position = 0;
	        for (Iterator<String> iterator = items.iterator(); iterator.hasNext(); ++position) {
	        	View button;
	        	final String item = iterator.next();
	            // position of this item in the value array, or its list position if there are no values
	            int valueIndex;
	            // The first value equal to the item wins. valueIndex stays -1 if no value matches.
	            if (values != null) {
	                // A linear scan over every value for each item.
	                valueIndex = -1;
	                int i = 0;
	                while (i < values.length) {
	                    if (valueIndex == -1 && values[i].equals(item)) {
	                        valueIndex = i;
	                    }
	                    ++i;
	                }
	            }
	            else {
	                valueIndex = position;
	            }
	            int identifier = -1;
	            // The image name at the value's index is looked up as a resource name in the app's
	            // own package.
	            if (imageNames != null && valueIndex != -1) {
	                identifier = this.getContext().getResources().getIdentifier(imageNames[valueIndex], null, this.getContext().getApplicationContext().getPackageName());
	            }
	            // identifier stays -1 when there is no image array or the value was not found. In
	            // that case a text button is used.
	            if (identifier != -1) {
	                button = new ImageButton(this.getContext());
	                // An activity-supplied bitmap, when not null, replaces the resource image just
	                // set.
	                Bitmap bitmap = ((HdMainCameraActivity)getContext()).getButtonBitmap(identifier);
	                ((ImageButton)button).setImageResource(identifier);
	                if(bitmap != null)
	                    ((ImageButton)button).setImageBitmap(bitmap);
	                ((ImageButton)button).setScaleType(ImageView.ScaleType.FIT_CENTER);
	                ((ImageButton)button).setAdjustViewBounds(true);
	                // 10 dp of padding; for example, 20 px at density 2.0.
	                final int padding = (int)(10.0f * density + 0.5f);
	                button.setPadding(padding, padding, padding, padding);
	            }
	            else {
	                button = new Button(this.getContext());
	                ((TextView)button).setText(item);
	                ((TextView)button).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
	                ((TextView)button).setTextColor(Color.WHITE);
	                // Text buttons get only 2 dp of padding, so labels fit the narrow width.
	                final int padding = (int)(2.0f * density + 0.5f);
	                button.setPadding(padding, padding, padding, padding);
	            }
	            // Layout params exist only after the button joins buttonsLayout, so the button is
	            // added before it is sized.
	            this.buttonsLayout.addView(button);
	            final ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
	            layoutParams.width = buttonWidth;
	            // Each button is 48 dp tall; for example, 144 px at density 3.0.
	            layoutParams.height = (int)(48.0f * density + 0.5f);
	            button.setLayoutParams(layoutParams);
	            button.setContentDescription(item);
	            // The selected button is fully opaque and the others are partly transparent. The
	            // match ignores case. The summary comes from the entry array at the same index, or
	            // is the item itself when no value matches.
	            if (item.equalsIgnoreCase(selectedValue)) {
	                button.getBackground().setAlpha(255);
	                this.summary = valueIndex == -1 ? item : this.getContext().getResources().getStringArray(this.entryArrayRes)[valueIndex];
	            }
	            else {
	                button.getBackground().setAlpha(150);
	            }
	            // Each listener captures the item, its value index and the callback as they stand
	            // at this bind.
	            button.setOnClickListener(new ButtonClickListener(this, item, valueIndex, changeCallback));
	            this.buttonViews.put("test_key_" + item, button);
	        }
        }
    }
    
    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);
        this.buttonsLayout = (ViewGroup)view.findViewById(R.id.l_layout);
        this.buttonsContainer = view.findViewById(R.id.buttons_container);
        this.buttonsLayout.setPadding(0, 0, 0, 0);
        this.buttonsContainer.setPadding(0, 0, 0, 0);
        this.buttonsLayout.removeAllViews();
        // Clearing first keeps repeated binds from duplicating buttons.
        this.addButtons(this.items, this.imageArrayRes, this.valueArrayRes, this.selectedValue, this.changeCallback);
        ((TextView)view.findViewById(R.id.title)).setText(this.title + ": " + this.summary);
    }
    
    @Override
    protected void onClick() {
    }
    
    // Redeclared here so that classes in this package may call it.
    @Override
    protected boolean persistString(final String value) {
        return super.persistString(value);
    }
    
    // Redeclared here so that classes in this package may call it.
    @Override
    protected void notifyChanged() {
        super.notifyChanged();
    }
    
    @Override
    protected Object onGetDefaultValue(final TypedArray typedArray, final int index) {
        // The XML default is read as a plain string.
        return typedArray.getString(index);
    }
    
    @Override
    protected void onRestoreInstanceState(final Parcelable parcelable) {
        // Only a state of exactly the ButtonsSavedState class is unpacked; any other state goes to
        // the base class untouched.
        if (!parcelable.getClass().equals(ButtonsSavedState.class)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        final ButtonsSavedState buttonsSavedState = (ButtonsSavedState)parcelable;
        super.onRestoreInstanceState(buttonsSavedState.getSuperState());
        this.selectedValue = buttonsSavedState.value;
        // Triggers a rebind, so the restored selection is highlighted.
        this.notifyChanged();
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable saveInstanceState = super.onSaveInstanceState();
        // A persistent preference reloads its value from storage, so the base state is enough.
        // Only a non-persistent one carries the selected value in the parcel.
        if (this.isPersistent()) {
            return saveInstanceState;
        }
        final ButtonsSavedState buttonsSavedState = new ButtonsSavedState(saveInstanceState);
        buttonsSavedState.value = this.selectedValue;
        return buttonsSavedState;
    }
    
    @Override
    protected void onSetInitialValue(final boolean restorePersistedValue, final Object defaultValue) {
        if (restorePersistedValue) {
            // Gives an empty string when nothing has been stored yet.
            this.selectedValue = this.getPersistedString("");
            return;
        }
        this.selectedValue = (String)defaultValue;
        // The default is written at once, so a later restore reads it back.
        this.persistString(this.selectedValue);
    }
}
