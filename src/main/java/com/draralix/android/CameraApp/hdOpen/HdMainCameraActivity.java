/*
 * Runs the full-screen camera screen. On create, it sets up the preview handler, filter, hidden
 * settings fragment, scan wheel and ad view. It then handles camera switching and photo taps.
 * CameraSession is given the preview handler and controller, and camera switches go through it.
 * The busy flag mirrors setBusy so that a switch is refused while the activity is busy. resumed is
 * true only from onResume until the next onPause, onStop or onRestart.
 */
package com.draralix.android.CameraApp.hdOpen;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceGroup;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.draralix.android.CameraApp.AppConfig;
import com.draralix.android.CameraApp.CameraGlobals;
import com.draralix.android.CameraApp.CameraPreviewHandler;
import com.draralix.android.CameraApp.Filter;
import com.draralix.android.CameraApp.HdCameraHolder;
import com.draralix.android.CameraApp.ImageUtils;
import com.draralix.android.CameraApp.Preferences.HdPreferenceFragment;
import com.draralix.android.CameraApp.WheelAngleListener;
import com.draralix.android.CameraApp.widget.HorizontalWheelView;
import com.draralix.android.GhostScanner.R;
import com.draralix.camera.BaseCameraActivity;

public class HdMainCameraActivity extends BaseCameraActivity {

    private HdCameraHolder holder;

    public CameraPreviewHandler previewHandler;
    public Filter filter;
    //true while the activity is in the resumed state
    public boolean resumed = false;

    public HdMainCameraActivity()
    {
        super();
        // Made in the constructor, before onCreate, which later uses the holder's activity to find
        // the wheel view.
        holder = new HdCameraHolder(this);
    }

    @Override
    protected void onCreate(final Bundle state)
    {
        ImageUtils.setFullScreen(this);

        //set the folder name of the application
        AppConfig.folderName = this.getResources().getString(R.string.app_name);



        // The base onCreate must have set the content view by here, since every view below is
        // looked up by id.
        super.onCreate(state);

        //when creating the activity, we set height to screen height and width to screen width
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Capture size starts as the display size in pixels for the current orientation; for
        // example, 1920 tall by 1080 wide in portrait.
        CameraGlobals.captureHeight = metrics.heightPixels;
        CameraGlobals.captureWidth = metrics.widthPixels;

        filter = new Filter();

        previewHandler = (CameraPreviewHandler)findViewById(R.id.previewC);
        previewHandler.setCameraActivity(this);
        CameraSession.previewHandler = previewHandler;
        CameraSession.camera = controller;

        findViewById(R.id.settings).setVisibility(View.GONE);

        // The settings fragment is filled from camera_preferences, and its screen and flash
        // entries are kept for later use. Then it is hidden.
        HdPreferenceFragment cameraPreferenceFragment = (HdPreferenceFragment)this.getFragmentManager().findFragmentById(R.id.popup_container);
        cameraPreferenceFragment.cameraActivity = this;
        cameraPreferenceFragment.addPreferencesFromResource(R.xml.camera_preferences);
        cameraPreferenceFragment.cameraScreen = (PreferenceGroup)cameraPreferenceFragment.findPreference("preference_camera_screen");
        cameraPreferenceFragment.flashPreference = cameraPreferenceFragment.findPreference("flash_preference");
        cameraPreferenceFragment.getView().setVisibility(View.GONE);

        findViewById(R.id.manual_exposure_container).setVisibility(View.GONE);
        findViewById(R.id.manual_white_balance_container).setVisibility(View.GONE);

        findViewById(R.id.CompassView).setVisibility(View.GONE);

        findViewById(R.id.hidden_widgets).setVisibility(View.GONE);

        HorizontalWheelView wheelView = (HorizontalWheelView) holder.activity.findViewById(R.id.thermo_scan_WheelView);
        // The wheel reports only positive values, and its angle changes go to WheelAngleListener
        // along with the holder.
        wheelView.setOnlyPositiveValues(true);
        wheelView.setListener(new WheelAngleListener(holder, wheelView));

        ImageUtils.setupAdView((AdView) findViewById(R.id.cameraAdView));
    }

    boolean busy = false;
    @Override
    public final void setBusy(final boolean busy) {
        // A local copy is kept so clickedSwitchCamera_hd can check it.
        this.busy = busy;
        super.setBusy(busy);
    }

    long lastSwitchTime = 0;
    @SuppressWarnings("unused")
    public void clickedSwitchCamera_hd(View view)
    {
        // Ignores taps within 200 ms of the last completed switch. lastSwitchTime only changes
        // after a switch.
        if(System.currentTimeMillis()-lastSwitchTime<200)
            return;

        // No switch happens while busy or before the session is ready.
        if(!this.busy && CameraSession.isReady())
        {
            if(CameraSession.camera != null)
            {
                // Frame processing is paused around the switch, and the HD mode flag is read from
                // the new camera before processing resumes.
                filter.skipProcessing = true;
                CameraSession.switchCamera(this.getNextCameraId());
                cameraUi.refresh();
                filter.useHdMode = CameraSession.camera.isHdMode();
                filter.skipProcessing = false;
                // For example, a switch finishing at 1000 ms blocks taps until 1200 ms.
                lastSwitchTime = System.currentTimeMillis();
            }
        }
    }


    /**
     * Saves the last frame and opens it in the viewer.
     */
    public void clickedTakePhoto(View view)
    {
        Intent viewer = new Intent(this, HdImageViewActivity.class);
        // The value returned by saveFrame is passed to the viewer under the key "fileFromCamera".
        viewer.putExtra("fileFromCamera", previewHandler.saveFrame());
        startActivity(viewer);
    }

    @Override
    protected void onDestroy()
    {
        // The ad view is destroyed only when the layout has one.
        if(findViewById(R.id.cameraAdView) != null)
            ((AdView) this.findViewById(R.id.cameraAdView)).destroy();

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        this.resumed = false;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the sliders if they are showing; only when they are hidden does it
        // leave as usual.
        boolean sliderVisible = this.cameraUi.root.findViewById(R.id.sliders_container).getVisibility() == View.VISIBLE;
        if(sliderVisible)
            this.cameraUi.hideSliders();
        else
            super.onBackPressed();
    }

    @Override
    protected void onPause() {
        this.resumed = false;
        // Frame conversion stops before the base class pauses.
        this.previewHandler.stopConversion();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate){
        super.onSaveInstanceState(outstate);
    }
    @Override
    protected void onRestart(){
        // onResume follows onRestart and sets the flag back to true.
        this.resumed = false;
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.resumed = true;
    }
}
