/*
 * Gets the user's VPN consent on an invisible screen, then passes the connection on to
 * VpnConnector. onCreate reads the requested action and the force_no_pie flag from the launching
 * intent. When the action is "connect", connect asks VpnService.prepare whether consent is needed
 * and, if so, shows the system consent screen. onActivityResult then either connects through the
 * shared VpnConnector or disconnects it, and the activity finishes in both cases. When consent is
 * already held, connect calls onActivityResult itself with RESULT_OK, so both paths meet in the
 * same decision.
 */
package com.briravel.vpn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.VpnService;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Transparent, title-less screen whose only job is to obtain VPN consent. VpnConnector.connect
 * starts it with the extras "briravel.api.action" and "briravel.api.force_no_pie".
 */
public class VpnActivity extends Activity {
    private static final String TAG="briravel";
    /**
     * Request code that links the consent result back to onActivityResult, which ignores every
     * other code.
     */
    private static final int START_VPN_PROFILE = 70;
    private String mRequestAction;
    /**
     * Replaced in onCreate by the intent extra, so it can be null; only the exact value "yes"
     * selects connect(true).
     */
    private String force_no_pie="";
    private VpnConnector vpnConnector;
    private DataStorage dataStorage;
    Button positiveButton;
    Button negativeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("briravel","vpn activity ");
        Intent intent = getIntent();
        mRequestAction = intent.getStringExtra("briravel.api.action");
        force_no_pie = intent.getStringExtra("briravel.api.force_no_pie");
        Log.e("briravel","vpn activity "+mRequestAction+force_no_pie);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // An empty, transparent layout keeps the screen invisible behind the system consent
        // dialog.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(relativeLayout);

        // Any other action, or none, leaves the activity open with nothing to do.
        if(mRequestAction!=null &&  mRequestAction.equals("connect")) {
            connect();
        }

        Log.e("briravel","vpn activity ");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void connect() {
        try {
            // prepare returns null when this app already holds VPN consent; otherwise it returns
            // the intent for the system consent dialog.
            Intent requestpermission =VpnService.prepare(this);;
            if (requestpermission != null) {
                try {
                    startActivityForResult(requestpermission, START_VPN_PROFILE);
                }
                catch (Exception e) {
                    showErrorDialog("Ket noi that bai boi vi:" + e.toString());
                }
            }
            else {
                // Calling the callback directly with null data reuses the consent-granted path.
                onActivityResult(START_VPN_PROFILE, Activity.RESULT_OK, null);
            }
        }
        catch(Exception e) {
            showErrorDialog("Ket noi vpn that bai boi vi:" + e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == START_VPN_PROFILE) {
            // Looked up on every result, because both the real consent result and the direct call
            // from connect arrive here.
            vpnConnector = VpnConnector.getInstance(getApplicationContext());
            dataStorage = DataStorage.getInstance(getApplicationContext());
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if(force_no_pie!=null && force_no_pie.equals("yes")) {
                        vpnConnector.connect(true);
                    }else{
                      vpnConnector.connect(false);
                    }
                }
                catch(Exception e)  {
                    Log.e(TAG,"Fail to connect because " + e);
                }
                // Finishes even when connect throws, because that exception is only logged.
                finish();
            }
            else {
                // A refused or cancelled consent finishes first, then tears the tunnel down
                // through disconnect.
                finish();
                try {
                    vpnConnector.disconnect();
                }
                catch(Exception e) {
                    Log.e(TAG,"Fail to connect because " + e);
                }
            }
        }
    }
    /**
     * Builds a cancellable dialog whose single OK button only dismisses it; the activity stays
     * open underneath.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }
}
