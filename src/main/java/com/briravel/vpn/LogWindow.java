/*
 * Displays the stored connection log in a scrolling TextView and keeps it current while the
 * activity lives. onCreate shows the log once, then registers a listener on the VpnConnector
 * singleton that rereads the log from DataStorage on each change, and onDestroy removes that
 * listener.
 */
package com.briravel.vpn;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the stored connection log. VpnConnector hands each log update broadcast to the listener set
 * here, which shows the whole stored log again.
 */
public class LogWindow extends BaseActivity {
    private TextView logView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DataStorage dataStorage = DataStorage.getInstance(getApplicationContext());
        logView = new TextView(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(logView);
        setContentView(scrollView);
        logView.setText(dataStorage.getLogContent());
        VpnConnector.getInstance(getApplicationContext()).setOnConnectionLogChangeListener(new OnConnectionLogChangeListener() {
            @Override
            public void onChanged(String connectionLog) {
                logView.setText(dataStorage.getLogContent());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so later log updates no longer reach this activity's
        // TextView.
        VpnConnector.getInstance(getApplicationContext()).setOnConnectionLogChangeListener(null);
        super.onDestroy();
    }
}
