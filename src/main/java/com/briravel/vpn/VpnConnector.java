/*
 * Coordinates starting, stopping and watching the VPN tunnel through one instance per process.
 * getInstance builds that instance on the application context and registers a broadcast receiver.
 * The receiver turns state, log, history and traffic broadcasts into DataStorage updates and
 * listener calls. connect checks for VPN consent, going through VpnActivity when it is missing.
 * doExecuteConnect then either configures and starts a shadowsocks profile or starts and binds
 * BriravelVpnService, and disconnect follows the same protocol split. The current state lives in
 * DataStorage via setVpnState, while the three listener fields only receive change notices.
 */
package com.briravel.vpn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileManager;

import java.io.IOException;
import java.util.List;

/**
 * Process-wide singleton between the app and the tunnel. A current server protocol of 2 uses the
 * shadowsocks service; any other value uses BriravelVpnService.
 */
public class VpnConnector {
    private final static String API_VERSION = "2.0.0";
    /**
     * Gates only the Log.d calls in getInstance and bindVpnService.
     */
    private final static boolean debug = true;
    private static final String TAG="xnvpn";
    /**
     * Set on the first getInstance call and never cleared, so the context from that first call is
     * kept for the life of the process.
     */
    private static VpnConnector vpnConnector = null;
    /**
     * Created once in the constructor and reused by startSocksService, onBinderDied and
     * stopSocksService.
     */
    private ShadowsocksConnection connection;
    /**
     * Replaced on every startSocksService call; onBinderDied reconnects with whichever callback is
     * current.
     */
    private ShadowsocksConnection.Callback callback;
    private OnVpnStateChangeListener mOnStateChangeListener;
    private OnConnectionLogChangeListener mOnConnectionLogChangeListener;
    private OnConnectionStatusChangeListener mOnConnectionHistoryChangeListener;
    private BroadcastReceiver mStateBroadcastReceiver;
    private DataStorage dataStorage;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    private Handler handler;

    private VpnConnector(Context context) {
        this.mContext = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        dataStorage = DataStorage.getInstance(context);
        // new Handler() takes the Looper of the thread that first calls getInstance, so that
        // thread must have one.
        handler=new Handler();
        connection = new ShadowsocksConnection(handler,true);
        connection.setBandwidthTimeout(1000);
    }

     /**
      * Maps a shadowsocks state to a VpnState, stores it and notifies the state listener. For
      * example, Connected becomes CONNECTED after the connection time is recorded, and a state not
      * listed in the switch keeps the default IDLE.
      */
     void sockChangedState(BaseService.State state) {
        try{
        VpnState statex = VpnState.IDLE;
        switch (state) {
            case Connected:
                statex = VpnState.CONNECTED;
                // Wrapped on its own so that a storage failure still lets the CONNECTED state be
                // stored and sent.
                try {
                    dataStorage.updateConnectionTime();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                break;
            case Connecting:
                statex = VpnState.CONNECTING;
                break;
            case Stopping:
                statex = VpnState.DISCONNECTING;
                break;
            case Stopped:
                statex = VpnState.IDLE;
                break;
        }
        setVpnState(statex);
        if (mOnStateChangeListener != null)
            mOnStateChangeListener.onStateChanged(statex,"state Changed");
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only the first call creates the instance and registers the receiver; later calls ignore
     * their context argument.
     */
    public static VpnConnector getInstance(Context context) {
        if (vpnConnector == null) {
            if (debug) Log.d(TAG,"Start BriraVel Verison "+API_VERSION);
            vpnConnector = new VpnConnector(context.getApplicationContext());
            vpnConnector.registerReceivers();
        }
        return vpnConnector;
    }

    public void setOnVpnStateChangeListener(OnVpnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    public void setOnConnectionLogChangeListener(OnConnectionLogChangeListener mOnConnectionLogChangeListener) {
        this.mOnConnectionLogChangeListener = mOnConnectionLogChangeListener;
    }

    public void setOnConnectionHistoryChangeListener(OnConnectionStatusChangeListener listener) {
        mOnConnectionHistoryChangeListener = listener;
    }

    private void registerReceivers() {
        // Removes any receiver already registered, so repeated calls do not stack two receivers.
        unregisterReceivers();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("briravel.api.broadcast.action");
        intentFilter.addAction("briravel.api.conn.his.action");
        intentFilter.addAction("briravel.api.conn.his.action.sock");
        intentFilter.addAction("briravel.api.update.log.action");
        intentFilter.addAction("briravel.api.finally.diconnect.action");
        mStateBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The state extra holds a VpnState name; null or empty gives IDLE, and an unknown
                // name makes VpnState.valueOf throw inside onReceive.
                if ("briravel.api.broadcast.action".equals(action)) {
                    VpnState state = VpnState.IDLE;
                    String stateString = intent.getStringExtra("briravel.api.broadcast.state");
                    String message = intent.getStringExtra("briravel.api.broadcast.message");
                    if (stateString != null && !stateString.isEmpty())
                        state = VpnState.valueOf(stateString);
                    setVpnState(state);
                    if (mOnStateChangeListener != null)
                        mOnStateChangeListener.onStateChanged(state, message);
                }else  if ("briravel.api.update.log.action".equals(action)) {
                    String log = intent.getStringExtra("briravel.api.broadcast.message");
                    if (mOnConnectionLogChangeListener != null)
                        mOnConnectionLogChangeListener.onChanged(log);
                }  else if ("briravel.api.conn.his.action".equals(action)) {
                    String log = intent.getStringExtra("briravel.api.broadcast.message");
                    if (mOnConnectionHistoryChangeListener != null)
                        mOnConnectionHistoryChangeListener.onChanged(log != null && log.equals("reload"));
                }else if ("briravel.api.conn.his.action.sock".equals(action)) {
                    String log = intent.getStringExtra("briravel.api.broadcast.message");
                    if (log == null)
                        return;
                    //xnvpn:recv:sent
                    String logx[]=log.split(":");
                    if(logx.length==3){
                    long recv =0,sent=0;
                    try {
                        recv = Long.valueOf(logx[1]);
                        sent = Long.valueOf(logx[2]);
                        dataStorage.updateRecvBytes(recv);
                        dataStorage.updateSentBytes(sent);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    if (mOnConnectionHistoryChangeListener != null)
                        mOnConnectionHistoryChangeListener.onChanged(log != null && log.equals("reload"));
                    }
                }

            }
        };
        // From API 33 the export flag can be given; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mStateBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mStateBroadcastReceiver, intentFilter);
        }


    }

    private void unregisterReceivers() {
        // No-op when no receiver has been registered yet.
        if (mStateBroadcastReceiver != null) {
            mContext.unregisterReceiver(mStateBroadcastReceiver);
        }
    }

    /**
     * true reconnects now on a background thread, marking CONNECTING and connecting with
     * force_no_pie set, and ignores any exception. false schedules the RestartVpn broadcast to
     * this package instead.
     */
    public void startReconnectProcess(boolean broadcast) {
        if(broadcast){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Goes through the static field, which is this same instance once
                        // getInstance has run.
                        vpnConnector.setVpnState(VpnState.CONNECTING);
                        vpnConnector.connect(true);
                    }catch(Exception ex){

                    }
                }
            }).start();
        }else{
            Intent intent = new Intent("com.briravel.boadcast.Request.RestartVpn");
            intent.setPackage(mContext.getPackageName());
            // Request code 0 with the same intent yields the same PendingIntent, so a second call
            // replaces the pending alarm rather than adding one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // Called at wall-clock time t, the broadcast is due at t + 2000 ms and wakes the
            // device; set is inexact, so the system may deliver it later.
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pendingIntent);

        }
    }

    /**
     * Public entry point. Without consent it opens VpnActivity, carrying the flag as "yes" or
     * "no", and that activity calls back here once consent is granted; at that point prepare
     * returns null and the connection goes ahead.
     */
    public void connect(boolean force_no_pie) {
        try {
            //VPN permission still has to be granted by the user
            Intent requestpermission = VpnService.prepare(mContext);
            if (requestpermission != null) {
                Intent vpn_activity = new Intent(mContext, VpnActivity.class);
                vpn_activity.putExtra("briravel.api.action", "connect");
                if(force_no_pie==true)
                    vpn_activity.putExtra("briravel.api.force_no_pie","yes");
                else
                    vpn_activity.putExtra("briravel.api.force_no_pie","no");
                // NEW_TASK is required because mContext is the application context, not an
                // activity.
                vpn_activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                vpn_activity.setAction(Intent.ACTION_MAIN);
                mContext.startActivity(vpn_activity);

            } else {
                doExecuteConnect(force_no_pie);
            }
        } catch (Exception e) {
            Log.e(TAG,"Fail to connect because " + e);
            setVpnState(VpnState.IDLE);
            try {
                if (mOnStateChangeListener != null)
                    mOnStateChangeListener.onStateChanged(VpnState.ERROR,"Fail to connect because " + e.getMessage());
            }catch(Exception e2){
                e2.printStackTrace();
            }
        }
    }

    /**
     * Clears the previous session's data, then starts the tunnel for the current protocol. Only
     * the shadowsocks path throws to the caller; bind failures on the other path are only logged.
     */
    public void doExecuteConnect(boolean force_no_pie) throws Exception {


        // A recorded daemon pid from an earlier session is killed first; 0 means none is recorded.
        if (dataStorage.getDaemonPid() != 0) {
            android.os.Process.killProcess(dataStorage.getDaemonPid());
        }
        // Log, byte counters and the waiting-screen flag are reset, so the new session counts from
        // zero.
        dataStorage.updateLogContent("");
        dataStorage.updateRecvBytes(0);
        dataStorage.updateSentBytes(0);
        dataStorage.setWaitingScreen(false);

        if(dataStorage.getCurrentServerProtocol() == 2){
            try {
                // Binds the shadowsocks connection before the service starts, so the state
                // callbacks are in place for the first change.
                startSocksService();
                // The current server string is both the key into the sock server map and, below,
                // the profile host.
                VpnServer sockServer= dataStorage.getSockServers().get(dataStorage.getCurrentServer());

                if(sockServer!=null){
                    Profile profile=null;
                    // Profile id 2 is fixed, so every connect overwrites the same stored profile;
                    // isNew chooses create or update.
                    profile=ProfileManager.INSTANCE.getProfile(2);
                    boolean isNew=false;
                    if (profile == null) {
                        isNew = true;
                        profile = new Profile();
                    }
                    profile.setId(2);
                    profile.setName(dataStorage.getSSLUsername());
                    profile.setPassword(sockServer.password);
                    profile.setHost(dataStorage.getCurrentServer());
                    profile.setRemotePort(sockServer.port);
                    // Cipher, route, remote DNS and the disabled options are fixed here rather
                    // than taken from the server record.
                    profile.setMethod("aes-256-cfb");
                    profile.setRoute("all");
                    profile.setRemoteDns("dns.google");
                    profile.setProxyApps(false);
                    profile.setBypass(false);
                    profile.setUdpdns(false);
                    profile.setIpv6(false);
                    profile.setUserOrder(0);
                    DataStorage dataStorage =DataStorage.getInstance(mContext.getApplicationContext());
                    // With the filter on and a non-empty allowed list, only those apps are
                    // proxied, joined one per line into the individual field. An empty list, or
                    // the filter off, proxies all apps.
                    if(dataStorage.isAppFilter()) {
                        List<String> filterapps=dataStorage.getAppFilterAllowedApps();
                        if(filterapps!=null && !filterapps.isEmpty()) {
                            profile.setProxyApps(true);
                            Log.i(TAG, "BriraVel is used only for the selected apps:" +                                    TextUtils.join(",",filterapps));
                            profile.setIndividual(TextUtils.join("\n",filterapps));
                        }else{
                            Log.i(TAG, "BriraVel is used for all apps");
                            profile.setProxyApps(false);
                            profile.setIndividual("");
                        }
                    }else{
                        profile.setProxyApps(false);
                        profile.setIndividual("");
                        Log.i(TAG, "BriraVel is used for all apps");
                    }
                    profile.serialize();
                    if (isNew) {
                        ProfileManager.INSTANCE.createProfile(profile);
                    } else {
                        ProfileManager.INSTANCE.updateProfile(profile);
                    }

                    // The profile is made active before startService, so the service starts with
                    // this configuration.
                    Core.INSTANCE.switchProfile(2);
                    Core.INSTANCE.startService();
                }else{
                    // A missing server record goes to the catch below, is logged and is rethrown
                    // to the caller.
                    throw new IOException("Server doesnot exist");
                }
            }catch(Exception e){
                e.printStackTrace();
                Log.e(TAG,"test2:"+e.toString());
                // The caller reports it: connect and doConnect store IDLE and send ERROR.
                throw e;
            }
        }
        else {
            // startService runs before binding, because bindVpnService passes no auto-create flag
            // and only binds to a service that already exists.
            startVpnService();
            if (bindVpnService(new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    try {
                        BriravelVpnService vpnService = ((BriravelVpnService.MyBinder) service).getService();
                        vpnService.connect(force_no_pie);
                    } catch (Exception e) {
                        Log.e(TAG,"Fail to connect because " + e.getMessage());
                    } finally {
                        // Unbinds after the single call whether connect succeeded or threw, so
                        // each bind is used once.
                        mContext.unbindService(this);
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.e(TAG,"onServiceDisconnected");
                }
            }) == false) {
                Log.e(TAG,"Fail to bind vpn service");
            }
        }
    }

    /**
     * Same as doExecuteConnect but skips the consent check; a thrown failure is stored as IDLE and
     * reported as ERROR.
     */
    public void doConnect(boolean force_no_pie) {
        try {
            doExecuteConnect(force_no_pie);
        } catch (Exception e) {
            setVpnState(VpnState.IDLE);
            if (mOnStateChangeListener != null)
                mOnStateChangeListener.onStateChanged(VpnState.ERROR,"Connection fail because " + e.getMessage());
        }
    }

    private void doDisconnect() {
        Log.d(TAG,"doDisconnect()");
        // The shadowsocks path reports IDLE as soon as stopService is requested, without waiting
        // for the service's own state callback.
        if(dataStorage.getCurrentServerProtocol() == 2){
            Core.INSTANCE.stopService();
            setVpnState(VpnState.IDLE);
            if(mOnStateChangeListener!=null){
                mOnStateChangeListener.onStateChanged(VpnState.IDLE,"state Changed");
            }

        }else {
            startVpnService();
            // The other path binds just to call disconnect, and reports ERROR only if that call
            // throws.
            if (bindVpnService(new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    try {
                        BriravelVpnService vpnService = ((BriravelVpnService.MyBinder) service).getService();
                        vpnService.disconnect();
                    } catch (Exception e) {
                        Log.e(TAG,"Fail to disconnect because " + e.getMessage());
                        setVpnState(VpnState.IDLE);
                        if (mOnStateChangeListener != null)
                            mOnStateChangeListener.onStateChanged(VpnState.ERROR,"Fail to disconnect because " + e.getMessage());
                    } finally {
                        mContext.unbindService(this);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.e(TAG,"onServiceDisconnected");
                }
            }) == false) {
                Log.e(TAG,"Fail to bind vpn service");
            }
        }
    }

    public void disconnect() {
        Log.d(TAG,"disconnect()");
        // While waiting for the network no service connect has run, so the short path kills the
        // daemon pid, clears the network wait and reports IDLE directly.
        if (dataStorage.getVpnState() == VpnState.WAITING_FOR_NET) {
            if (dataStorage.getDaemonPid() != 0) {
                android.os.Process.killProcess(dataStorage.getDaemonPid());
            }
            setVpnState(VpnState.IDLE);
            NetworkSwitcher.getInstance(mContext.getApplicationContext()).setWaitingNetwork(false);
            if (mOnStateChangeListener != null)
                mOnStateChangeListener.onStateChanged(VpnState.IDLE,"");
        } else {
            doDisconnect();
        }
        // Runs on both paths, so the connection time is cleared even when the disconnect request
        // fails.
        dataStorage.resetConnectionTime();
    }

    /**
     * Stores WAITING_FOR_NET, the state disconnect checks to take its short path.
     */
    public void wait_for_net() {
        setVpnState(VpnState.WAITING_FOR_NET);
        if (mOnStateChangeListener != null)
            mOnStateChangeListener.onStateChanged(VpnState.WAITING_FOR_NET,"");
    }

    //start the vpnservices
    protected void startVpnService() {
        mContext.startService(new Intent(mContext, BriravelVpnService.class));
    }

    private void stopVpnService() {
        mContext.stopService(new Intent(mContext, BriravelVpnService.class));
    }

    private boolean bindVpnService(ServiceConnection connection) {
        Intent intent = new Intent(mContext, BriravelVpnService.class);
        // Flags 0 means no BIND_AUTO_CREATE, which is why both callers start the service first.
        if (mContext.bindService(intent, connection, 0) == false) {
            if (debug) Log.d(TAG,"Fail to connect to VPN service");
            return false;
        }
        return true;
    }

    /**
     * Only stores the state; callers notify listeners themselves when they need to.
     */
    public void setVpnState(VpnState state) {
        dataStorage.setVpnState(state);
    }

    protected void startSocksService() {
        try {
            // A new callback is built on each call and kept in the field for onBinderDied.
            callback=new ShadowsocksConnection.Callback() {
                @Override
                public void stateChanged(BaseService.State state, String profileName, String msg) {
                    Log.i(TAG,"stateChanged"+state);
                    sockChangedState(state);
                }

                @Override
                public void onServiceConnected(IShadowsocksService service) {
                    try {
                        Log.i(TAG,"onServiceConnected");
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected() {
                    Log.i(TAG,"onServiceDisconnected");
                    VpnState statex = VpnState.IDLE;
                    setVpnState(statex);
                    if (mOnStateChangeListener != null)
                        mOnStateChangeListener.onStateChanged(statex,"ServiceDisconnected");
                }

                @Override
                public void onBinderDied() {
                    Log.i(TAG,"onBinderDied");
                    // Drops and reopens the shadowsocks connection with the current callback after
                    // the service process dies.
                    connection.disconnect(mContext);
                    connection.connect(mContext,callback);

                }

                @Override
                public void trafficUpdated(long txRate, TrafficStats stats) {
                    try{
                        // Stores the service's running totals, overwriting the counters rather
                        // than adding to them, then signals the history listener with true.
                        dataStorage.updateRecvBytes(stats.getRxTotal());
                        dataStorage.updateSentBytes(stats.getTxTotal());
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    if (mOnConnectionHistoryChangeListener != null)
                        mOnConnectionHistoryChangeListener.onChanged(true);

                }

                @Override
                public void trafficPersisted(long txRate) {

                }

            };
            connection.connect(mContext,callback);
            // Logs the stored state right after the bind request; the shadowsocks callbacks update
            // it later.
            Log.i(TAG,"vpn State="+dataStorage.getVpnState());

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    protected void stopSocksService() {
        try {
            // Unbinds the shared connection; errors, such as no active binding, are logged and
            // ignored.
            connection.disconnect(mContext);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
