/*
 * Drives the VPN client's home screen. It shows the selected location, connection state, elapsed
 * time and traffic counters, all read from the shared DataStorage, and turns the connect button
 * into either a connect or a disconnect call on VpnConnector. The segmented protocol choice (0
 * UDP, 1 TCP, 2 vpsecBtn) swaps the port spinner's list and replaces the stored server when the
 * stored one is missing from that protocol's server set. State changes arrive through listeners
 * registered with VpnConnector in onCreate and again in onResume, and are posted to the UI thread
 * before any view is touched. A second path binds to the OpenVPN API service, registers mCallback
 * and routes its state strings through mRemoteHandler into DataStorage and into broadcasts limited
 * to this app.
 */
package com.briravel.vpn.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briravel.vpn.CommonUtils;
import com.briravel.vpn.DataStorage;
import com.briravel.vpn.LogWindow;
import com.briravel.vpn.MainActivity;
import com.briravel.vpn.OnConnectionStatusChangeListener;
import com.briravel.vpn.OnVpnStateChangeListener;
import com.briravel.vpn.R;
import com.briravel.vpn.VpnConnector;
import com.briravel.vpn.VpnServer;
import com.briravel.vpn.VpnState;
import info.hoang8f.android.segmented.SegmentedGroup;

import de.blinkt.openvpn.api.APIVpnProfile;
import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class HomeFragment extends Fragment implements View.OnClickListener, Handler.Callback {

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, and
     * onServiceConnected and prepareStartProfile also pass them straight to onActivityResult when
     * no permission screen is needed.
     */
    private static final int START_PROFILE_EMBEDDED = 2;
    private static final int START_PROFILE_BYUUID = 3;
    private static final int ICS_OPENVPN_PERMISSION = 7;
    private static final int PROFILE_ADD_NEW = 8;
    private static final String TAG = "xnvpn";
    private static final String TAG_IP = "query";
    private static final String TAG_COUNTRY = "country";
    private static final String TAG_COUNTRY_CODE = "countryCode";

    private static String api_ip_url = "http://ip-api.com/json";

    private TextView location_server_selected;
    private TextView location_country_selected;
    private ImageView location_flag_selected;
    private Spinner server_port;
    private TextView mConnectionStatus;
    private TextView mConnectionTime;
    private TextView mConnectionBtn;

    private VpnConnector vpnConnector;
    private Handler mHandler = new Handler();
    /**
     * Updates the elapsed-time label once a second while the stored state is CONNECTED. It
     * re-posts itself from inside the UI-thread block, so the loop ends on the first tick that
     * sees any other state; that tick writes 00:00:00 instead of re-posting.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Any exception, such as the activity or views being gone, is swallowed, and because
            // no re-post happens the tick loop simply stops.
            try {
                if (dataStorage.getVpnState() == VpnState.CONNECTED) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mConnectionTime != null) {
                                    // The stored connection time is compared with the current
                                    // epoch milliseconds, so the label shows the time since that
                                    // stored start, formatted by CommonUtils.
                                    mConnectionTime.setText(CommonUtils.convertDurationToString(System.currentTimeMillis() - dataStorage.getConnectionTime()));
                                }
                                // Re-posting only after the label is written keeps one tick per
                                // second and lets the state check at the top decide whether the
                                // loop continues.
                                mHandler.postDelayed(mRunnable, 1000);
                            }
                        });
                    }
                } else {
                    if (mConnectionTime != null) {
                        mConnectionTime.setText("00:00:00");
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    private LinearLayout location_selected;
    private SegmentedGroup segmentedGroup;
    private RadioButton udpBtn;
    private RadioButton tcpBtn;
    private RadioButton vpsecBtn;
    /**
     * Port choices are kept as strings so they can back ArrayAdapters directly and be compared
     * with String.valueOf of the stored port.
     */
    private List<String> udp_ports;
    private ArrayAdapter<String> udpAdapter;
    private List<String> tcp_ports;
    private ArrayAdapter<String> tcpAdapter;
    private List<String> vpec_ports;
    private ArrayAdapter<String> vpecAdapter;
    /**
     * The single DataStorage instance from the application context; every read and write of VPN,
     * server, account and log state here goes through it.
     */
    private DataStorage dataStorage;

    /**
     * Handler message codes for mRemoteHandler; handleMessage acts only on MSG_UPDATE_STATE.
     */
    private static final int MSG_UPDATE_STATE = 0;
    private static final int MSG_UPDATE_MYIP = 1;

    /**
     * Created in onStart with this fragment as its Handler.Callback, on the thread that runs
     * onStart, so status messages from mCallback are handled there rather than on the binder
     * thread.
     */
    private Handler mRemoteHandler;
    /**
     * Proxy to the OpenVPN API service. It is null until onServiceConnected and reset to null on
     * disconnect, so every method that calls it expects the binding to be live.
     */
    protected IOpenVPNAPIService mService = null;
    /**
     * Invoked by the remote service on a binder thread. It does no work itself but packs the
     * status into one string and hands it to mRemoteHandler.
     */
    private IOpenVPNStatusCallback mCallback = new IOpenVPNStatusCallback.Stub() {

        @Override
        public void newStatus(String uuid, String state, String message,
                              String level) throws RemoteException {
            // Example: state "CONNECTED" with message "SUCCESS" becomes "CONNECTED|SUCCESS";
            // getLocalizedState only checks the prefix, so the message part never affects the
            // mapped state.
            Message msg = Message.obtain(mRemoteHandler, MSG_UPDATE_STATE, state + "|" + message);
            msg.sendToTarget();
        }

    };

    private ImageView status_recv_img;
    private ImageView status_sent_img;
    private TextView status_recv_values;
    private TextView status_sent_values;

    /**
     * Information banner; onCreateView collapses it to zero height when no info title is stored.
     */
    private LinearLayout info_layout;
    private TextView info_title;
    private Switch app_filter;

    /**
     * Receives the result of bindService. Once connected it asks the service for API permission,
     * and after permission it registers mCallback through onActivityResult.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        /**
         * This is called on the activity thread after the service's
         * onServiceConnected() method has returned. It will be called on the
         * same thread in which the service was created.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the AIDL proxy, so calls made through mService go to the
            // remote service.
            mService = IOpenVPNAPIService.Stub.asInterface(service);
            try {
                // Request permission to use the API
                Intent i = mService.prepare(getActivity().getPackageName());
                // A null intent means the permission was already granted, so onActivityResult is
                // called directly with RESULT_OK and the same callback registration runs in both
                // cases.
                if (i != null) {
                    startActivityForResult(i, ICS_OPENVPN_PERMISSION);
                } else {
                    onActivityResult(ICS_OPENVPN_PERMISSION, Activity.RESULT_OK, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * This is called on the activity thread after the service has been
         * unexpectedly disconnected. That is, its process crashed. This does not
         * remove the ServiceConnection itself -- this binding to the service
         * will remain active, and you will receive a call to onServiceConnected
         * when the Service is next running.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Calls that go through mService after this need a fresh onServiceConnected first.
            mService = null;
        }

    };

    /**
     * Profile UUID passed to startProfile when a START_PROFILE_BYUUID result arrives with
     * RESULT_OK.
     */
    private String mStartUUID = null;

    public HomeFragment() {
    }

    /**
     * Maps the stored VpnState onto the status text, the button label and the button background,
     * and only the CONNECTED branch starts the timer loop. It touches views, so it must run on the
     * UI thread; reloadVpnStatus posts it there. The outer catch means a call made before the
     * views exist only prints a stack trace.
     */
    public void reloadConnectionStatus() {
        try {
            if (getActivity() != null) {
                VpnState state = dataStorage.getVpnState();
                Log.e(TAG, "reloadConnectionStatus=" + state.toString());
                mConnectionBtn.setVisibility(View.VISIBLE);
                mConnectionStatus.setVisibility(View.VISIBLE);
                if (state == VpnState.CONNECTED) {
                    mConnectionStatus.setText(getActivity().getResources().getString(R.string.state_connected));

                    mConnectionBtn.setText(getActivity().getResources().getString(R.string.btn_disconnect_vpn).toUpperCase());
                    mConnectionBtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.my_btn_connected));

                    try {
                        // Removing any pending tick before posting keeps repeated calls from
                        // starting several loops that would each keep re-posting themselves.
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (state == VpnState.CONNECTING || state == VpnState.WAITING_FOR_NET) {
                    mConnectionStatus.setText(getActivity().getResources().getString(R.string.state_connecting));

                    mConnectionTime.setText("00:00:00");

                    mConnectionBtn.setText(getActivity().getResources().getString(R.string.btn_disconnect_vpn).toUpperCase());
                    mConnectionBtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.my_btn_connected));
                } else if (state == VpnState.DISCONNECTING) {
                    mConnectionStatus.setText(getActivity().getResources().getString(R.string.state_disconnecting));
                    mConnectionBtn.setText(getActivity().getResources().getString(R.string.btn_disconnect_vpn).toUpperCase());
                    mConnectionBtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.my_btn_connected));
                } else {
                    mConnectionStatus.setText(getActivity().getResources().getString(R.string.state_noprocess));
                    mConnectionTime.setText("00:00:00");
                    mConnectionBtn.setText(getActivity().getResources().getString(R.string.btn_connect_vpn).toUpperCase());
                    mConnectionBtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.my_btn_disconnected));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs the protocol controls with protocol_id: 1 is TCP, 2 is vpsecBtn, and any other value,
     * 0 included, is UDP. For each protocol it checks the radio button, sets the spinner adapter
     * and selects the stored port or index 0. It then makes sure the stored server address is in
     * that protocol's sorted set and otherwise stores the set's first server. Calling check with a
     * new id fires the group listener, which stores the protocol and calls back into this method
     * with the same id; the second check changes nothing, so the recursion stops there.
     */
    public void reloadSelectedPort(int protocol_id) {
        switch (protocol_id) {
            case 1:
                segmentedGroup.check(R.id.tcpBtn);
                server_port.setAdapter(tcpAdapter);
                boolean isTCPport = false;
                // Example: stored port 443 with the TCP list ["53","443"] selects index 1; stored
                // port 9201 is not in that list, so index 0 ("53") is shown.
                for (int i = 0; i < tcp_ports.size(); i++) {
                    String str = String.valueOf(dataStorage.getCurrentServerPort());
                    if (tcp_ports.get(i).equals(str)) {
                        server_port.setSelection(i);
                        isTCPport = true;
                        break;
                    }
                }
                // Only the spinner falls back to index 0 here; the stored port itself changes
                // later, when the connect button reads the spinner.
                if (!isTCPport) {
                    server_port.setSelection(0);
                }
                // select server
                TreeSet<VpnServer> vpnServers = dataStorage.getSortedServers();
                boolean isServerTCPSelected = false;
                // Raw Iterator, so each element is cast back to VpnServer; servers are matched by
                // mAddress alone.
                Iterator it = vpnServers.iterator();
                while (it.hasNext()) {
                    VpnServer vpnServer = (VpnServer) it.next();
                    if (vpnServer.mAddress.equals(dataStorage.getCurrentServer())) {
                        isServerTCPSelected = true;
                        break;
                    }
                }
                if (!isServerTCPSelected) {
                    try {
                        if (!vpnServers.isEmpty()) {
                            // first() is the lowest element under the set's own ordering, so the
                            // fallback server depends on how getSortedServers orders it.
                            VpnServer vs = vpnServers.first();
                            dataStorage.updateCurrentServer(vs.mAddress);
                            dataStorage.updateCurrentServerName(vs.mName);
                            dataStorage.updateCurrentServerCountry(vs.mCountry);
                            dataStorage.updateCurrentServerPack(vs.mPack);

                        }
                        // The location views are refreshed even when the set is empty. In that
                        // case nothing stored changed, and they show whatever server data is
                        // already stored.
                        reloadSelectedLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                segmentedGroup.check(R.id.vpsecBtn);
                server_port.setAdapter(vpecAdapter);
                boolean isVPSECport = false;
                for (int i = 0; i < vpec_ports.size(); i++) {
                    String str = String.valueOf(dataStorage.getCurrentServerPort());
                    if (vpec_ports.get(i).equals(str)) {
                        server_port.setSelection(i);
                        isVPSECport = true;
                        break;
                    }
                }
                if (!isVPSECport) {
                    server_port.setSelection(0);
                }
                // Protocol 2 draws from the separate sock server set, while TCP and UDP both use
                // getSortedServers.
                TreeSet<VpnServer> vpsecServers = dataStorage.getSortedSockServers();
                boolean isServerVPSECSelected = false;
                it = vpsecServers.iterator();
                while (it.hasNext()) {
                    VpnServer vpnServer = (VpnServer) it.next();
                    if (vpnServer.mAddress.equals(dataStorage.getCurrentServer())) {
                        isServerVPSECSelected = true;
                        break;
                    }
                }
                if (!isServerVPSECSelected) {
                    try {
                        if (!vpsecServers.isEmpty()) {
                            VpnServer vs = vpsecServers.first();
                            dataStorage.updateCurrentServer(vs.mAddress);
                            dataStorage.updateCurrentServerName(vs.mName);
                            dataStorage.updateCurrentServerCountry(vs.mCountry);
                            dataStorage.updateCurrentServerPack(vs.mPack);

                        }
                        reloadSelectedLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                segmentedGroup.check(R.id.udpBtn);
                server_port.setAdapter(udpAdapter);
                boolean isUDPport = false;
                for (int i = 0; i < udp_ports.size(); i++) {
                    String str = String.valueOf(dataStorage.getCurrentServerPort());
                    if (udp_ports.get(i).equals(str)) {
                        server_port.setSelection(i);
                        isUDPport = true;
                        break;
                    }
                }
                if (!isUDPport) {
                    server_port.setSelection(0);
                }
                // select server
                TreeSet<VpnServer> vpnSockServers = dataStorage.getSortedServers();
                boolean isServerUDPSelected = false;
                it = vpnSockServers.iterator();
                while (it.hasNext()) {
                    VpnServer vpnServer = (VpnServer) it.next();
                    if (vpnServer.mAddress.equals(dataStorage.getCurrentServer())) {
                        isServerUDPSelected = true;
                        break;
                    }
                }
                if (!isServerUDPSelected) {
                    try {
                        if (!vpnSockServers.isEmpty()) {
                            VpnServer vs = vpnSockServers.first();
                            dataStorage.updateCurrentServer(vs.mAddress);
                            dataStorage.updateCurrentServerName(vs.mName);
                            dataStorage.updateCurrentServerCountry(vs.mCountry);
                            dataStorage.updateCurrentServerPack(vs.mPack);
                        }
                        reloadSelectedLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Writes the stored received and sent byte counts, formatted by CommonUtils, into the traffic
     * labels. It uses the views directly, so it needs onCreateView to have run; the traffic
     * listener wraps it in a try for that reason.
     */
    public void reloadTraffics() {
        status_recv_values.setText(CommonUtils.convertBytesToString(dataStorage.getRecvBytes()));
        status_sent_values.setText(CommonUtils.convertBytesToString(dataStorage.getSentBytes()));
    }

    /**
     * Shows a cancelable dialog whose only button closes it. It does nothing when detached from an
     * activity and must be called on the UI thread.
     */
    public void showErrorDialog(String message) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }

    /**
     * Fetches the DataStorage and VpnConnector singletons through the application context and
     * hooks this fragment into VpnConnector's state and traffic notifications. onResume registers
     * the same pair again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "===========HOme on Create=============");
        dataStorage = DataStorage.getInstance(getActivity().getApplicationContext());
        vpnConnector = VpnConnector.getInstance(getActivity().getApplicationContext());

        vpnConnector.setOnVpnStateChangeListener(new OnVpnStateChangeListener() {
            @Override
            public void onStateChanged(VpnState vpnState, String err) {
                reloadVpnStatus(vpnState, err);
            }
        });

        vpnConnector.setOnConnectionHistoryChangeListener(new OnConnectionStatusChangeListener() {
            @Override
            public void onChanged(boolean status) {
                try {
                    reloadTraffics();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * May be called off the UI thread, so the view refresh and the error dialog are posted with
     * runOnUiThread. The error dialog appears only for ERROR with non-empty text.
     */
    public void reloadVpnStatus(final VpnState vpnState, final String err) {
        // When detached, the update is dropped; the next onResume reload redraws everything from
        // DataStorage.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadConnectionStatus();
                    // An ERROR with empty or null text only refreshes the views, without a dialog.
                    if (vpnState == VpnState.ERROR) {
                        if (err != null && !err.isEmpty()) {
                            showErrorDialog(err);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inflates the home layout, finds the views, attaches all listeners, builds the three port
     * adapters and finally calls reload. Everything sits in one try, so if any lookup fails the
     * view is still returned while the fields assigned after the failure stay null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);
        try {
            location_flag_selected = (ImageView) view.findViewById(R.id.location_flag_selected);
            location_server_selected = (TextView) view.findViewById(R.id.location_server_selected);
            location_country_selected = (TextView) view.findViewById(R.id.location_country_selected);
            mConnectionStatus = (TextView) view.findViewById(R.id.status_state);
            mConnectionTime = (TextView) view.findViewById(R.id.status_connection_time);

            mConnectionBtn = (TextView) view.findViewById(R.id.connection_btn);
            server_port = (Spinner) view.findViewById(R.id.server_port);
            segmentedGroup = (SegmentedGroup) view.findViewById(R.id.segmentedGroup);
            udpBtn = (RadioButton) view.findViewById(R.id.udpBtn);
            tcpBtn = (RadioButton) view.findViewById(R.id.tcpBtn);
            vpsecBtn = (RadioButton) view.findViewById(R.id.vpsecBtn);
            location_selected = (LinearLayout) view.findViewById(R.id.location_selected);
            status_recv_values = (TextView) view.findViewById(R.id.status_recv_values);
            status_sent_values = (TextView) view.findViewById(R.id.status_sent_values);
            status_recv_img = (ImageView) view.findViewById(R.id.status_recv_icon);
            status_sent_img = (ImageView) view.findViewById(R.id.status_sent_icon);
            info_layout = (LinearLayout) view.findViewById(R.id.info_layout);
            info_title = (TextView) view.findViewById(R.id.info_title);
            app_filter = (Switch) view.findViewById(R.id.app_filter);
            // The saved value is applied before the listener is attached, so this initial
            // setChecked does not write back to storage or navigate.
            app_filter.setChecked(dataStorage.isAppFilter());
            app_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is stored first; turning it on also asks MainActivity to show view
                    // 7, while turning it off only stores it.
                    dataStorage.setAppFilter(isChecked);
                    try {
                        if (isChecked) {

                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).displayView(7);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A non-empty info title shows the banner at its natural height; an empty title
            // collapses it to zero height, which hides it without changing visibility.
            if (!dataStorage.getInfoTitle().isEmpty()) {
                info_title.setText(dataStorage.getInfoTitle());
                setInfoHeight(info_layout, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                setInfoHeight(info_layout, 0);
            }
            info_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reuses the error dialog to show the stored info content when the banner is
                    // tapped.
                    showErrorDialog(dataStorage.getInfoContent());
                }
            });
            // Order of checks: login, a stored server, the protocol from the radio buttons, the
            // plan check (connect path only), the port from the spinner, and then either
            // disconnect or connect. Each failed check returns early after navigating or showing a
            // dialog.
            mConnectionBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Users who are not logged in are sent to MainActivity view 4 and nothing else
                    // happens.
                    if (!dataStorage.isLogin()) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (mainActivity != null) {
                            mainActivity.displayView(4);
                        }
                        return;
                    }
                    // With no stored server the location tab (index 1) is opened. If the activity
                    // is null or the cast throws, execution falls through and continues with an
                    // empty server.
                    if (dataStorage.getCurrentServer().isEmpty()) {
                        try {
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).setCurrentTab(1);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The protocol is taken from the radio buttons rather than from storage, so
                    // the checks below use what is on screen: UDP 0, TCP 1, anything else 2.
                    if (udpBtn.isChecked()) {
                        dataStorage.updateCurrentServerProtocol(0);
                    } else if (tcpBtn.isChecked()) {
                        dataStorage.updateCurrentServerProtocol(1);
                    } else {
                        dataStorage.updateCurrentServerProtocol(2);
                    }

                    VpnState vpnState = dataStorage.getVpnState();
                    // Plan checks apply only when the press will connect. CONNECTED, CONNECTING
                    // and WAITING_FOR_NET skip straight to the disconnect below.
                    if (vpnState == VpnState.IDLE || vpnState == VpnState.ERROR || vpnState == VpnState.DISCONNECTING) {
                        // Refreshes the account pack before its value is read for the comparison.
                        dataStorage.updateAccountPack();
                        int currentPack = dataStorage.getAccountPackValue();
                        // Protocol 2 is allowed only for pack value 3 with an end date not yet
                        // passed; every other pack value gets the upgrade dialog.
                        if (dataStorage.getCurrentServerProtocol() == 2) {
                            if (currentPack == 3) {
                                try {
                                    String enddate = dataStorage.getAccountEnddate();
                                    // The all-zero date string counts as no expiry. Any other
                                    // yyyy-MM-dd value is parsed to local midnight at the start of
                                    // that day, so from 00:00 on the end date itself, now.after is
                                    // true and the connect is refused.
                                    if (!enddate.equals("0000-00-00")) {
                                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date1 = format.parse(enddate);
                                        Date now = new Date();
                                        if (now.after(date1)) {
                                            showErrorDialog(getActivity().getResources().getString(R.string.upgrade_request));
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A date that fails to parse, or any other exception in this
                                    // check, is treated the same as an expired account.
                                    Log.e(TAG, e.toString());
                                    showErrorDialog(getActivity().getResources().getString(R.string.upgrade_request));
                                    return;
                                }
                            } else {
                                showErrorDialog(getActivity().getResources().getString(R.string.upgrade_request));
                                return;
                            }
                        } else {
                            // For protocols 0 and 1 the account pack must be at least the server's
                            // pack. Example: account pack 1 against server pack 2 is refused; 2
                            // against 2 passes.
                            if (currentPack < dataStorage.getCurrentServerPack()) {
                                showErrorDialog(getActivity().getResources().getString(R.string.upgrade_request));
                                return;
                            }
                        }
                    }
                    // The spinner text is parsed as the port. If parsing fails the exception is
                    // printed, the stored port stays as it was, and the flow continues.
                    String item_str = (String) server_port.getSelectedItem();
                    int port = 0;
                    try {
                        port = Integer.valueOf(item_str);
                        dataStorage.updateCurrentServerPort(port);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The traffic views are made visible before both the connect and the
                    // disconnect paths.
                    status_recv_img.setVisibility(View.VISIBLE);
                    status_sent_img.setVisibility(View.VISIBLE);
                    status_recv_values.setVisibility(View.VISIBLE);
                    status_sent_values.setVisibility(View.VISIBLE);
                    // vpnState is the value read before the plan checks, so the disconnect
                    // decision uses the same snapshot.
                    if (vpnState == VpnState.CONNECTED || vpnState == VpnState.CONNECTING || vpnState == VpnState.WAITING_FOR_NET) {
                        try {
                            vpnConnector.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // The stored address must still be a key in that protocol's server
                            // map; a missing entry shows the placeholder message instead of
                            // connecting.
                            if (dataStorage.getCurrentServerProtocol() == 2) {
                                VpnServer vs = dataStorage.getSockServers().get(dataStorage.getCurrentServer());
                                if (vs == null) {
                                    showErrorDialog(getActivity().getResources().getString(R.string.selected_location_null));
                                    return;
                                }
                            } else {
                                VpnServer vs = dataStorage.getVpnServers().get(dataStorage.getCurrentServer());
                                if (vs == null) {
                                    showErrorDialog(getActivity().getResources().getString(R.string.selected_location_null));
                                    return;
                                }
                            }
                            // When the user setting asks for it, the log window opens before the
                            // connect starts.
                            if (dataStorage.getShowlogwindow()) {
                                showLogWindow();
                            }
                            vpnConnector.connect(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Tapping the selected-location row opens tab 1 of MainActivity, the same tab used
            // when no server is stored.
            location_selected.setClickable(true);
            location_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.setCurrentTab(1);
                    }
                }
            });
            // UDP and vpsecBtn share the same six ports and TCP offers two. The first entry in
            // each list is what reloadSelectedPort falls back to.
            udp_ports = new ArrayList<String>();
            udp_ports.add("25");
            udp_ports.add("53");
            udp_ports.add("110");
            udp_ports.add("443");
            udp_ports.add("8484");
            udp_ports.add("9201");

            tcp_ports = new ArrayList<String>();
            tcp_ports.add("53");
            tcp_ports.add("443");

            vpec_ports = new ArrayList<String>();
            vpec_ports.add("25");
            vpec_ports.add("53");
            vpec_ports.add("110");
            vpec_ports.add("443");
            vpec_ports.add("8484");
            vpec_ports.add("9201");

            udpAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, udp_ports);
            udpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tcpAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, tcp_ports);
            tcpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            vpecAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, vpec_ports);
            vpecAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Stores the newly checked protocol and reselects its port and server through
            // reloadSelectedPort. It then asks other screens to reload their location lists.
            segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int id) {
                    switch (id) {
                        case R.id.tcpBtn:
                            dataStorage.updateCurrentServerProtocol(1);
                            reloadSelectedPort(1);
                            server_port.setAdapter(tcpAdapter);
                            if (getActivity() != null) {
                                // setPackage limits the broadcast to receivers inside this app.
                                Intent intent = new Intent("briravel.api.broadcast.reload_locations");
                                intent.setPackage(getActivity().getPackageName());
                                getActivity().sendBroadcast(intent);
                            }
                            break;
                        case R.id.udpBtn:
                            dataStorage.updateCurrentServerProtocol(0);
                            reloadSelectedPort(0);
                            server_port.setAdapter(udpAdapter);
                            if (getActivity() != null) {
                                Intent intent = new Intent("briravel.api.broadcast.reload_locations");
                                intent.setPackage(getActivity().getPackageName());
                                getActivity().sendBroadcast(intent);
                            }
                            break;
                        case R.id.vpsecBtn:
                            dataStorage.updateCurrentServerProtocol(2);
                            reloadSelectedPort(2);
                            server_port.setAdapter(vpecAdapter);
                            if (getActivity() != null) {
                                Intent intent = new Intent("briravel.api.broadcast.reload_locations");
                                intent.setPackage(getActivity().getPackageName());
                                getActivity().sendBroadcast(intent);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // Runs after all listeners are attached. If the stored protocol differs from the
            // layout's initially checked button, reloadSelectedPort's check fires the group
            // listener, including its broadcast.
            reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Redraws the whole screen from DataStorage. reloadSelectedPort may replace the stored server
     * and refresh the location views again, which is why it runs after the first location refresh.
     */
    public void reload() {
        reloadSelectedLocation();
        reloadConnectionStatus();
        reloadSelectedPort(dataStorage.getCurrentServerProtocol());
        reloadTraffics();
    }

    /**
     * The local dataStorage is the same singleton as the field. The flag drawable is looked up by
     * name: country "DE" gives "flag_de", and a missing drawable falls back to the pin icon.
     */
    public void reloadSelectedLocation() {
        if (getActivity() != null) {
            DataStorage dataStorage = DataStorage.getInstance(getActivity().getApplicationContext());
            String name = "flag_" + dataStorage.getCurrentServerCountry().toLowerCase(Locale.ENGLISH);
            int resId = getResId(name);
            // getResId returns -1 on failure, and generated resource ids are positive, so this
            // test separates found from missing.
            if (resId > 0) {
                location_flag_selected.setBackgroundDrawable(getActivity().getResources().getDrawable(resId));
            } else {
                location_flag_selected.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_room_black_24dp));
            }

            // An empty stored name shows the placeholder string instead of a blank label.
            if (dataStorage.getCurrentServerName().isEmpty()) {
                location_server_selected.setText(getActivity().getResources().getString(R.string.selected_location_null));
            } else {
                location_server_selected.setText(dataStorage.getCurrentServerName());
            }
            // Locale.ENGLISH keeps the case change independent of the device locale, where rules
            // such as Turkish dotted and dotless i would alter letters.
            location_country_selected.setText(dataStorage.getCurrentServerCountry().toUpperCase(Locale.ENGLISH));
        }
    }

    /**
     * Registers both VpnConnector listeners again and redraws from storage. The screen therefore
     * reflects any changes made while it was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "HOme on Resume==================================");
        vpnConnector.setOnVpnStateChangeListener(new OnVpnStateChangeListener() {
            @Override
            public void onStateChanged(VpnState vpnState, String err) {
                reloadVpnStatus(vpnState, err);
            }
        });

        vpnConnector.setOnConnectionHistoryChangeListener(new OnConnectionStatusChangeListener() {
            @Override
            public void onChanged(boolean status) {
                try {
                    reloadTraffics();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        reload();
    }

    /**
     * Reads a public static int field of R.drawable by name through reflection; getInt(null) works
     * because the field is static. Any failure, such as NoSuchFieldException, yields -1.
     */
    private int getResId(String variableName) {

        try {
            Class<?> res = R.drawable.class;
            Field field = res.getField(variableName);
            int resId = field.getInt(null);
            return resId;
        } catch (Exception e) {
            Log.e(TAG, "Failure to get drawable id.");
            return -1;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The cast needs the layout params to be LinearLayout.LayoutParams, which holds when the
     * banner's parent is a LinearLayout. The callers pass only WRAP_CONTENT or 0.
     */
    private void setInfoHeight(LinearLayout layout, int size) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.height = size;
        layout.setLayoutParams(params);
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LogWindow instance forward instead of
     * stacking a second one.
     */
    void showLogWindow(){
        Intent intent = new Intent(getActivity().getBaseContext(), LogWindow.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
    /**
     * Builds a config from the test.conf asset by reading it line by line and appending a newline
     * after each line. It then replaces every occurrence of the four placeholders with the stored
     * server, port and credentials. With addNew true the text is stored through addNewVPNProfile;
     * otherwise startVPN runs it directly. Any failure, including a null mService, only prints a
     * stack trace.
     */
    private void startEmbeddedProfile(boolean addNew) {
        try (InputStream conf = getActivity().getAssets().open("test.conf")) {
            InputStreamReader isr = new InputStreamReader(conf);
            BufferedReader br = new BufferedReader(isr);
            String config = "";
            String line;
            while (true) {
                line = br.readLine();
                if (line == null)
                    break;
                config += line + "\n";
            }
            br.readLine();
            config = config.replace("VPN_IP_SERVER", dataStorage.getCurrentServer());
            config = config.replace("VPN_SERVER_PORT", String.valueOf(dataStorage.getCurrentServerPort()));
            config = config.replace("VPN_USERNAME", dataStorage.getSSLUsername());
            config = config.replace("VPN_PASSWORD", dataStorage.getSSLPassword());
            if (addNew)
                mService.addNewVPNProfile("nonEditable", false, config);
            else
                mService.startVPN(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new mRemoteHandler is created on each start, on the thread running onStart. The traffic
     * views are shown only if onCreateView managed to assign them.
     */
    @Override
    public void onStart() {
        super.onStart();
        mRemoteHandler = new Handler(this);
        if(status_recv_img!=null){
            status_recv_img.setVisibility(View.VISIBLE);
        }
        if(status_sent_img!=null){
            status_sent_img.setVisibility(View.VISIBLE);
        }
        if(status_recv_values!=null){
            status_recv_values.setVisibility(View.VISIBLE);
        }
        if(status_sent_values!=null){
            status_sent_values.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The explicit package is required for binding to a service intent on newer Android versions.
     * BIND_AUTO_CREATE starts the service if needed, and the outcome arrives in mConnection.
     */
    private void bindService() {
        Intent intent = new Intent(IOpenVPNAPIService.class.getName());
        intent.setPackage("de.blinkt.openvpn");
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Logs one name:uuid line per profile returned by the service. subList over the full range
     * visits every element.
     */
    protected void listVPNs() {
        try {

            List<APIVpnProfile> list=mService.getProfiles();
            String listStr = "List:";

            for (APIVpnProfile vpn:list.subList(0,list.size()))
                listStr = listStr + vpn.mName+":"+vpn.mUUID+"\n";

            Log.e(TAG, listStr);

        } catch (RemoteException e) {
            Log.e("xnvpn",e.getMessage());
        }
    }

    /**
     * Exceptions are swallowed, which covers the IllegalArgumentException Android throws when the
     * connection is not bound.
     */
    private void unbindService() {
        try{
        getActivity().unbindService(mConnection);
        }catch (Exception e){
        }
    }

    /**
     * A null intent means VPN consent is already held, so onActivityResult runs at once with
     * RESULT_OK. Otherwise the system consent screen is shown and its result comes back with the
     * same requestCode.
     */
    private void prepareStartProfile(int requestCode) throws RemoteException {
        Intent requestpermission = mService.prepareVPNService();
        if (requestpermission == null) {
            // すでにパーミッション取得済み
            onActivityResult(requestCode, Activity.RESULT_OK, null);
        } else {
            startActivityForResult(requestpermission, requestCode);
        }
    }

    /**
     * Only RESULT_OK does anything. Each request code triggers its own action: start the embedded
     * config, start a profile by UUID, register the status callback, or add the embedded config as
     * a profile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == START_PROFILE_EMBEDDED) {
                startEmbeddedProfile(false);
            }
            if (requestCode == START_PROFILE_BYUUID) {
                try {
                    mService.startProfile(mStartUUID);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == ICS_OPENVPN_PERMISSION) {
                // Here we register ourselves as status callback
                try {
                    mService.registerStatusCallback(mCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == PROFILE_ADD_NEW){
                startEmbeddedProfile(true);

            }
        }
    }

    /**
     * Sends an intent restricted to this app's package that carries the stored VpnState name and a
     * message under fixed extra keys.
     */
    public void broadcastMessage(String ACTION, String message) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("briravel.api.broadcast.state", dataStorage.getVpnState().name());
        intent.putExtra("briravel.api.broadcast.message", message);
        getActivity().sendBroadcast(intent);
    }

    /**
     * For a status string it maps the state, stores it, broadcasts the new state, appends the raw
     * string as one line to the stored log and broadcasts that line. Example: "CONNECTED|SUCCESS"
     * stores CONNECTED and adds "CONNECTED|SUCCESS\n" to the log. It returns true for every
     * message, so no other handling runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_UPDATE_STATE) {
            try {
                String message = ((CharSequence) msg.obj).toString();
                Log.e(TAG, message);
                VpnState vpnState = getLocalizedState(message);
                dataStorage.setVpnState(vpnState);
                broadcastMessage("briravel.api.broadcast.action", "");

                String logMessage = dataStorage.getLogContent() + message + "\n";
                dataStorage.updateLogContent(logMessage);
                broadcastMessage("briravel.api.update.log.action", message);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Maps OpenVPN state strings to VpnState by prefix. No input matches two prefixes, so the
     * order of the tests does not change the result. "RECONNECTING|x" does not start with
     * "CONNECTING" but maps to CONNECTING through its own test. Anything unmatched becomes IDLE,
     * so this method never returns ERROR or WAITING_FOR_NET.
     */
    private VpnState getLocalizedState(String state) {

        if (state.startsWith("CONNECTING"))
            return VpnState.CONNECTING;
        if (state.startsWith("WAIT"))
            return VpnState.CONNECTING;
        if (state.startsWith("AUTH"))
            return VpnState.CONNECTING;
        if (state.startsWith("GET_CONFIG"))
            return VpnState.CONNECTING;
        if (state.startsWith("ASSIGN_IP"))
            return VpnState.CONNECTING;
        if (state.startsWith("CONNECTED"))
            return VpnState.CONNECTED;
        if (state.startsWith("DISCONNECTED"))
            return VpnState.IDLE;
        if (state.startsWith("RECONNECTING"))
            return VpnState.CONNECTING;
        if (state.startsWith("EXITING"))
            return VpnState.DISCONNECTING;
        if (state.startsWith("RESOLVE"))
            return VpnState.CONNECTING;
        if (state.startsWith("ADD_ROUTE"))
            return VpnState.CONNECTING;
        if (state.startsWith("TCP_CONNECT"))
            return VpnState.CONNECTING;
        if (state.startsWith("VPN_GENERATE_CONFIG"))
            return VpnState.CONNECTING;
        return VpnState.IDLE;
    }

    /**
     * Does nothing; the views wired in onCreateView use their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Posted to the UI thread so it can be called from any thread. Install opens a store page for
     * the app id through ACTION_VIEW, and Cancel just closes the dialog.
     */
    public void showInstallOpenvpnDialog(final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(message);
                    builder.setCancelable(true);
                    builder.setPositiveButton(getActivity().getResources().getString(R.string.install), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                    + "com.briravel.vpn"));
                            getActivity().startActivity(i);
                        }
                    });
                    builder.setNegativeButton(getActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
            });
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which yields false.
     * GET_ACTIVITIES only widens the returned info and does not affect the result.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
