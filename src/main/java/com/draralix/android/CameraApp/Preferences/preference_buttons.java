package com.draralix.android.CameraApp.Preferences;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

/**
 * Preference that shows one button per item, either an icon or a text button. Clicking a button
 * selects and persists that item's string value. Its context must be an HdMainCameraActivity.
 */
public class preference_buttons extends Preference
{
    private final Map buttonViews;
    private ViewGroup buttonsLayout;
    private View buttonsContainer;
    ValueCallback changeCallback;
    List items;
    int imageArrayRes;
    int labelArrayRes;
    String key;
    String selectedValue;
    String summary;
    int valueArrayRes;
    
    public preference_buttons(final Context context, final AttributeSet set) {
        super(context, set, 0);
        buttonViews = new Hashtable();
        setWidgetLayoutResource(R.layout.preference_buttons);
    }
    
    /**
     * Adds the buttons to buttonsLayout. A null item list adds nothing. A resource id of -1 means
     * there are no images or labels.
     */
    private void addButtons(final List items, final int imageArrayRes, final int labelArrayRes, final String selectedValue, final ValueCallback changeCallback) {
        if (items != null) {
	        String[] stringArray = null;
	        if (imageArrayRes != -1) {
	            stringArray = this.getContext().getResources().getStringArray(imageArrayRes);
	        }
	        String[] stringArray2 = null;
	        if (labelArrayRes != -1) {
	            stringArray2 = this.getContext().getResources().getStringArray(labelArrayRes);
	        }
	        final float density = this.getContext().getResources().getDisplayMetrics().density;
	        // Casting the context to Activity is needed to read the display size.
	        final Display defaultDisplay = ((Activity)this.getContext()).getWindowManager().getDefaultDisplay();
	        final DisplayMetrics displayMetrics = new DisplayMetrics();
	        defaultDisplay.getMetrics(displayMetrics);

			// Screen height in dp, capped at 250, split evenly across the items. Example: 1920 px
			// at density 3.0 is 640 dp, capped to 250. With 5 items that is 50 dp, or 150 px. The
			// items list must not be empty, and the division drops any remainder.
			int height = (int) (displayMetrics.heightPixels / density);
			height = ((250 <= height) ? 250 : height);
			final int n = (int) ((height / items.size()) * density + 0.5f);

	        int n2 = 0;
	        for (Iterator<String> iterator = items.iterator(); iterator.hasNext(); ++n2) {
	        	View imageButton;
	        	final String s = iterator.next();
	            // position of this item in the label array, or its list position if there are no labels
	            int n3;
	            // The first label equal to the item wins. n3 stays -1 if no label matches.
	            if (stringArray2 != null) {
	                n3 = -1;
	                int i = 0;
	                while (i < stringArray2.length) {
	                    int n4 = n3;
	                    if (n3 == -1) {
	                        n4 = n3;
	                        if (stringArray2[i].equals(s)) {
	                            n4 = i;
	                        }
	                    }
	                    ++i;
	                    n3 = n4;
	                }
	            }
	            else {
	                n3 = n2;
	            }
	            int identifier = -1;
	            if (stringArray != null && n3 != -1) {
	                identifier = this.getContext().getResources().getIdentifier(stringArray[n3], null, this.getContext().getApplicationContext().getPackageName());
	            }
	            // identifier stays -1 when there is no image array or the label was not found. In
	            // that case a text button is used.
	            if (identifier != -1) {
	                imageButton = (View)new ImageButton(this.getContext());
	                // A bitmap from the activity, if one is returned, replaces the plain resource
	                // image.
	                Bitmap matrixChangedBitmap = ((HdMainCameraActivity)getContext()).getButtonBitmap(identifier);
	                ((ImageButton)imageButton).setImageResource(identifier);
	                if(matrixChangedBitmap != null)
	                    ((ImageButton)imageButton).setImageBitmap(matrixChangedBitmap);
	                ((ImageButton)imageButton).setScaleType(ImageView.ScaleType.FIT_CENTER);
	                ((ImageButton)imageButton).setAdjustViewBounds(true);
	                final int n5 = (int)(10.0f * density + 0.5f);
	                imageButton.setPadding(n5, n5, n5, n5);
	            }
	            else {
	                imageButton = (View)new Button(this.getContext());
	                ((TextView)imageButton).setText(s);
	                ((TextView)imageButton).setTextSize(1, 12.0f);
	                ((TextView)imageButton).setTextColor(-1);
	                final int n6 = (int)(2.0f * density + 0.5f);
	                imageButton.setPadding(n6, n6, n6, n6);
	            }
	            this.buttonsLayout.addView(imageButton);
	            final ViewGroup.LayoutParams layoutParams = imageButton.getLayoutParams();
	            layoutParams.width = n;
	            // Fixed 48 dp height; the width is the share computed above.
	            layoutParams.height = (int)(48.0f * density + 0.5f);
	            imageButton.setLayoutParams(layoutParams);
	            imageButton.setContentDescription((CharSequence)s);
	            // The selected button is fully opaque and the others are partly transparent. The
	            // match ignores case. The summary comes from the value array at the same index, or
	            // is the item itself when no label matches.
	            if (s.equalsIgnoreCase(selectedValue)) {
	                imageButton.getBackground().setAlpha(255);
	                this.summary = n3 == -1 ? s : this.getContext().getResources().getStringArray(this.valueArrayRes)[n3];
	            }
	            else {
	                imageButton.getBackground().setAlpha(150);
	            }
	            imageButton.setOnClickListener((View.OnClickListener)new ButtonClickListener(this, s, n3, changeCallback));
	            // An item repeated in the list replaces the earlier entry here.
	            this.buttonViews.put("test_key_" + s, imageButton);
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
        this.addButtons(this.items, this.imageArrayRes, this.labelArrayRes, this.selectedValue, this.changeCallback);
        ((TextView)view.findViewById(R.id.title)).setText(this.key + ": " + this.summary);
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
    protected Object onGetDefaultValue(final TypedArray typedArray, final int n) {
        typedArray.getString(n);
        return typedArray.getString(n);
    }
    
    @Override
    protected void onRestoreInstanceState(final Parcelable parcelable) {
        // Only the exact ButtonsSavedState class carries a value; any other state goes straight to
        // the superclass.
        if (!parcelable.getClass().equals(ButtonsSavedState.class)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        final ButtonsSavedState buttonsSavedState = (ButtonsSavedState)parcelable;
        super.onRestoreInstanceState(((ButtonsSavedState)parcelable).getSuperState());
        this.selectedValue = buttonsSavedState.value;
        this.notifyChanged();
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable saveInstanceState = super.onSaveInstanceState();
        if (this.isPersistent()) {
            return saveInstanceState;
        }
        final ButtonsSavedState buttonsSavedState = new ButtonsSavedState(saveInstanceState);
        buttonsSavedState.value = this.selectedValue;
        return (Parcelable)buttonsSavedState;
    }
    
    @Override
    protected void onSetInitialValue(final boolean b, final Object o) {
        // When restoring, the stored string is used, or "" if nothing is stored. Otherwise the
        // default is taken and written to storage.
        if (b) {
            this.selectedValue = this.getPersistedString("");
            return;
        }
        this.selectedValue = (String)o;
        this.persistString(this.selectedValue);
    }
}
