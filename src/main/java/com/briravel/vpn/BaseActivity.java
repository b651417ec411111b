/*
 * Activity base class that turns on the options-panel window feature only when the device's UI
 * mode is television, and otherwise behaves as a plain AppCompat activity.
 */
package com.briravel.vpn;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 *
 * Requests the options panel window feature when running on Android TV.
 */
public class BaseActivity extends AppCompatActivity {
	private boolean isAndroidTV() {
		UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
	    return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The feature request has to come before super.onCreate, because window features must be
    	// requested before any content is added to the window.
    	if(isAndroidTV())
    		requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        super.onCreate(savedInstanceState);
    }
}
