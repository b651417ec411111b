/*
 * Inspects and toggles the device's network connections for the VPN and keeps persistent flags
 * about them. One instance, built from the application context, reads connection state through
 * ConnectivityManager, switches Wi-Fi through WifiManager and mobile data through reflection. It
 * stores the waiting, shutdown and hipri-use flags and the last network type in the default shared
 * preferences. A keep-alive runnable on the main looper calls turnOnHipriMobileNetwrok every 30
 * seconds while hipri use is flagged and the VPN state from DataStorage is connected, connecting
 * or waiting for network. determineCurrentNetworkType folds the separate connection checks into
 * one NetworkType.
 */
package com.briravel.vpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkSwitcher {

	private final String TAG = "briravel";

	/**
	 * Always the application context, set once through getInstance, so the singleton keeps no
	 * Activity alive.
	 */
	private Context mContext;
	//==============================================================================
	// @Singleton
	private static NetworkSwitcher networkSwitcher = null;
	//==============================================================================
	private Handler handler = null;

	/**
	 * Source of the VPN state read by getState, and so by each keep-alive pass.
	 */
	private DataStorage dataStorage = null;

	/**
	 * Private, so instances come only from getInstance; the DataStorage singleton is fetched with
	 * the same application context.
	 */
	private NetworkSwitcher(Context mContext) {
		this.mContext = mContext;
		this.dataStorage = DataStorage.getInstance(this.mContext);
	}

	/**
	 * Keys in the default shared preferences; each boolean flag reads false until it is set, and
	 * the network type is stored as an enum name.
	 */
	private static final String KEY_USED_HIPRI_NETWORK = "xnmvpn.api.used.hipri";
	private static final String KEY_WAIT_HIPRI = "xnmvpn.api.wait.hipri";
	private static final String KEY_WAIT_NETWORK = "xnmvpn.api.wait.netwrok";
	private static final String KEY_WAIT_AIRPLANE = "xnmvpn.api.wait.airplane";
	private static final String KEY_SYSTEM_SHUTDOWN = "xnmvpn.api.system.shutdown";
	private static final String KEY_NETWORK_TYPE = "xnmvpn.api.network.type";

	//==============================================================================
	public enum NetworkType {
		/**
		 * NONE also stands for a stored type that was never set; LTE is reported for any connected
		 * TYPE_MOBILE network, whatever its radio technology.
		 */
		NONE, LTE, WIFI, HIPRI
	}
	//==============================================================================
	private Handler getHandler() {
		// Created lazily on the main looper, so delayed keep-alive passes run on the main thread
		// whichever thread started the loop.
		if (this.handler == null) {
			this.handler = new Handler(Looper.getMainLooper());
		}
		return this.handler;
	}
	//==============================================================================
	public static NetworkSwitcher getInstance(Context context) {
		// Later calls ignore their context argument and return the first instance.
		if (networkSwitcher == null) {
			networkSwitcher = new NetworkSwitcher(context.getApplicationContext());
		}
		return networkSwitcher;
	}
	//==============================================================================
	private Runnable keepHipriNeoworkOnrunnable = new Runnable() {

		@Override
		public void run() {
			keepHipriNetworkOn();
		}
	};
	//==============================================================================
	private void keepHipriNetworkOn() {
		// The chain continues only while hipri use is flagged and the state is one of these three;
		// once either condition fails, no new pass is posted and the loop ends by itself.
		if (isUsedHipri() && (getState() == VpnState.CONNECTED || getState() == VpnState.CONNECTING || getState() == VpnState.WAITING_FOR_NET )) {
			// A failed hipri check is printed but does not stop the rescheduling below.
			try {
				this.turnOnHipriMobileNetwrok();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reposted every 30000 ms (30 s) from inside itself, which forms the repeating loop on
			// the main handler.
			getHandler().postDelayed(keepHipriNeoworkOnrunnable, 30000);
		}
	}
	//==============================================================================
	protected void startHipriKeepAlive() {
		try {
			Log.i(TAG, "Start hipri keep alive process...");
			// Clearing pending posts first keeps a single chain; without it each start call would
			// add another 30 s loop.
			getHandler().removeCallbacks(keepHipriNeoworkOnrunnable);
			// The first pass runs at once on the calling thread; later passes run on the main
			// thread.
			keepHipriNeoworkOnrunnable.run();
		} catch (Exception e) {
			Log.e(TAG, "Fail to start hipri keep alive because " + e);
		}
	}
	//==============================================================================
	protected void stopHipriKeepAlive() {
		try {
			// Only the pending post is cancelled; clearing the hipri flag or leaving the three
			// states also ends the loop at its next pass.
			getHandler().removeCallbacks(keepHipriNeoworkOnrunnable);
		} catch (Exception e) {
			Log.e(TAG, "Fail to stop hipri keep alive because " + e);
		}
	}
	//==============================================================================
	protected boolean isUsedHipri() {
		return PreferenceManager.getDefaultSharedPreferences(this.mContext)
				.getBoolean(KEY_USED_HIPRI_NETWORK, false);
	}
	//==============================================================================
	protected void setUsedHipri(boolean usedOrNot) {
		// commit() writes before returning, so the flag survives a process restart and the next
		// read sees it; the other setters work the same way.
		PreferenceManager
				.getDefaultSharedPreferences(mContext)
				.edit()
				.putBoolean(KEY_USED_HIPRI_NETWORK, usedOrNot)
				.commit();
	}
	//==============================================================================
	protected boolean isShutdowning() {
		return PreferenceManager.getDefaultSharedPreferences(this.mContext)
				.getBoolean(KEY_SYSTEM_SHUTDOWN, false);
	}
	//==============================================================================
	protected void setShutdowning(boolean shutdowning) {
		PreferenceManager.getDefaultSharedPreferences(this.mContext)
				.edit()
				.putBoolean(KEY_SYSTEM_SHUTDOWN, shutdowning)
				.commit();
	}
	//==============================================================================
	protected boolean isWaitingHipri() {
		return PreferenceManager.getDefaultSharedPreferences(this.mContext)
				.getBoolean(KEY_WAIT_HIPRI, false);
	}
	//==============================================================================
	protected void setWaitingHipri(boolean waiting) {
		PreferenceManager
				.getDefaultSharedPreferences(mContext)
				.edit()
				.putBoolean(KEY_WAIT_HIPRI, waiting)
				.commit();
		
	}
	//==============================================================================
	protected boolean isWaitingNetwrok() {
		return PreferenceManager.getDefaultSharedPreferences(this.mContext)
				.getBoolean(KEY_WAIT_NETWORK, false);
	}
	//==============================================================================
	protected void setWaitingNetwork(boolean waiting) {
		PreferenceManager
			.getDefaultSharedPreferences(mContext)
			.edit()
			.putBoolean(KEY_WAIT_NETWORK, waiting)
			.commit();
	}
	//==============================================================================
	protected boolean isWaitingAirplane() {
		return PreferenceManager
				.getDefaultSharedPreferences(this.mContext)
				.getBoolean(KEY_WAIT_AIRPLANE, false);
	}
	//==============================================================================
	protected void setWaitingAirplane(boolean waiting) {
		PreferenceManager
				.getDefaultSharedPreferences(mContext)
				.edit()
				.putBoolean(KEY_WAIT_AIRPLANE, waiting)
				.commit();
	}
	//==============================================================================
	protected NetworkType getNetworkType() {
		String value = PreferenceManager
				.getDefaultSharedPreferences(this.mContext)
				.getString(KEY_NETWORK_TYPE, "");
		// An empty string is the read default and means no type was ever stored.
		if(value == null || value.isEmpty() ) {
			return NetworkType.NONE;
		}
		// Values written by setNetworkType use name(), so they round-trip; any other string makes
		// valueOf throw IllegalArgumentException.
		return NetworkType.valueOf(value);
	}
	//==============================================================================
	protected void setNetworkType(NetworkType networkType) {
		PreferenceManager
				.getDefaultSharedPreferences(mContext)
				.edit()
				.putString(KEY_NETWORK_TYPE, networkType.name())
				.commit();
	}
	//==============================================================================												
	protected VpnState getState() {
		// Delegates to DataStorage; a keep-alive pass may call this up to three times.
		return this.dataStorage.getVpnState();
	}
	//==============================================================================
	public void turnOnOffWifiNetwork(boolean enable) {
		if (enable) {
			Log.i(TAG, "Turn on wifi network...");
		} else {
			Log.i(TAG, "Turn off wifi network...");
		}
		WifiManager wifiManager = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(enable);
	}
	//==============================================================================
	public boolean checkConnectedWifiNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			return false;
		}

		// Only the active (default) network is examined, so Wi-Fi that is connected but not the
		// default yields false.
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}

		if (info.getType() != ConnectivityManager.TYPE_WIFI) {
			return false;
		}

		return true;
	}

	public boolean checkConnectedMobileNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) this.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			return false;
		}

		// Requires the active network to be TYPE_MOBILE; a connected type-5 hipri network does not
		// match here.
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}

		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}

		return true;
	}
	//==============================================================================
	public boolean checkAvailableMobileNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) this.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			return false;
		}

		// Queries the mobile network by type rather than the active one, so it can be usable while
		// Wi-Fi is the default.
		NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info == null) {
			return false;
		}

		// Rejects unavailable, unknown-state and still-connecting networks; CONNECTED and
		// DISCONNECTED both pass as long as isAvailable is true.
		if (!info.isAvailable()
				|| info.getState() == null
				|| info.getState() == NetworkInfo.State.UNKNOWN
				|| info.getState() == NetworkInfo.State.CONNECTING) {
			return false;
		}

		return true;
	}

	public NetworkInfo.State determineMobileNetworkState() {
		ConnectivityManager connManager = (ConnectivityManager) this.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			return null;
		}

		NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Null covers both a missing manager and an unavailable mobile network, so callers must
		// null-check before comparing states.
		if (info == null || !info.isAvailable()) {
			return null;
		}

		return info.getState();
	}

	//==============================================================================
	public synchronized void turnOnHipriMobileNetwrok() throws Exception {
		// Runs under this instance's lock, so keep-alive passes and other callers enter one at a
		// time.
		ConnectivityManager connManager = (ConnectivityManager) this.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			throw new IOException(
					"Fail to turn on Hipri Mobile Netwrok because conectivity manager is null");
		}
		// Type 5 is MOBILE_HIPRI in the constants listed above setNetworkPreference; the
		// IOException thrown here is what the keep-alive pass catches and prints.
		NetworkInfo info = connManager.getNetworkInfo(5);
		if (info == null) {
			throw new IOException(
					"Fail to turn on Hipri Mobile Netwrok because network information is null");
		}
	}

	public void turnOffHipriMobileNetwrok() {
		ConnectivityManager connManager = (ConnectivityManager) this.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean checkConnectedHipriMobileNetwork() {
		try {
			ConnectivityManager connManager = (ConnectivityManager) this.mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager == null) {
				return false;
			}
			// Reads the hipri network by type, so it can report connected while a different
			// network is active.
			NetworkInfo info = connManager.getNetworkInfo(5);
			if (info == null) {
				return false;
			}
			// compareTo on the enum gives 0 only for CONNECTED itself.
			return info.getState() != null
					&& info.getState().compareTo(NetworkInfo.State.CONNECTED) == 0;
		} catch (Exception e) {
			// Any exception is logged and reported as not connected.
			Log.e(TAG, "Fail to get hipri network state because " + e);
			return false;
		}
	}
	
	//==============================================================================
	// Packs the first four address bytes into an int, lowest byte first.
	private int lookupHost(String hostname) {
		InetAddress inetAddress;
		try {
			inetAddress = InetAddress.getByName(hostname);
		} catch (UnknownHostException e) {
			// -1 marks an unresolvable name; both route methods turn it into an IOException.
			return -1;
		}
		byte[] address = inetAddress.getAddress();
		return ((address[3] & 0xff) << 24) | ((address[2] & 0xff) << 16)
				| ((address[1] & 0xff) << 8) | (address[0] & 0xff);
	}

	/*
	 * ConnectivityManager NET_TYPE_ MOBILE 0 WIFI 1 MOBILE_MMS 2 MOBILE_SUPL 3
	 * MOBILE_DUN 4 MOBILE_HIPRI 5
	 */
	public void setNetworkPreference(int preference) {
		ConnectivityManager connManager = (ConnectivityManager) this.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		connManager.setNetworkPreference(preference);
	}

	public boolean setRouteHipriMobileNetwrok(String ip) throws Exception {
		// Null or empty input is rejected before any lookup happens.
		if (ip == null || ip.isEmpty()) {
			return false;
		}
		ConnectivityManager connManager = (ConnectivityManager) this.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// InetAddress.getByName may perform a DNS query, so this call can block the calling
		// thread.
		int host = lookupHost(ip);
		if (-1 == host) {
			throw new IOException(
					"Fail to Set Route on Hipri mobile netwotk because "
							+ "Wrong host address transformation");
		}
		
		return false;
	}

	public boolean setRouteMobileNetwrok(int netType, String ip) throws Exception {
		ConnectivityManager connManager = (ConnectivityManager) this.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		int host = lookupHost(ip);
		if (-1 == host) {
			throw new IOException(
					"Fail to Set Route on Hipri mobile netwotk because "
							+ "Wrong host address transformation");
		}
		
		return false;
	}

	public void turnOnOffMobileNetwork(boolean enable)	throws Exception {
		if (enable) {
			Log.i(TAG, "Turn on mobile network...");
		} else {
			Log.i(TAG, "Turn off mobile network...");
		}
		ConnectivityManager cm = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			throw new IOException("Cannot get ConnectivityManager");
		}
		
		try {
			// getDeclaredField searches only the exact runtime class of the manager, so a subclass
			// without its own mService field throws NoSuchFieldException, which propagates to the
			// caller.
			Field connectivityField = Class.forName(cm.getClass().getName()).getDeclaredField("mService");
			connectivityField.setAccessible(true);
			Object connectivityService = connectivityField.get(cm);	
			// Only NoSuchMethodException switches to the fallback; other reflection failures, such
			// as IllegalAccessException or InvocationTargetException, propagate out of this
			// method.
			Method setDataMethod = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setDataMethod.setAccessible(true);	
			setDataMethod.invoke(connectivityService, enable);
		} catch (NoSuchMethodException e1) {
			// The service lacks the method; fall back to ConnectivityManager's own.
			Method setDataMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			// If the manager also lacks the method, the fallback's NoSuchMethodException
			// propagates to the caller.
			setDataMethod.setAccessible(true);	
			setDataMethod.invoke(cm, enable);
		}

	}

	public boolean checkMobileDataEnabled() {
		try {
			ConnectivityManager cm = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getDeclaredMethod looks only at the runtime class itself, not at its superclasses.
			Method getData = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
			getData.setAccessible(true);
	        // A null result would fail when unboxed and land in the catch below.
	        return (Boolean) getData.invoke(cm);	
		} catch (Exception e) {
			Log.e(TAG, "Fail to getMobileDataEnabled because " + e + ". skipping...");
			// On any failure mobile data is assumed to be on, so callers go ahead as if it were
			// enabled.
			return true;
		}
	}

	public NetworkType determineCurrentNetworkType(){
		// The order sets priority: an active mobile network is reported as LTE before hipri is
		// checked, and Wi-Fi is reported only when neither mobile check matches.
		if (checkConnectedMobileNetwork()) {
			return NetworkType.LTE;
		}

		if (checkConnectedHipriMobileNetwork()) {
			return NetworkType.HIPRI;
		}

		if (checkConnectedWifiNetwork()) {
			return NetworkType.WIFI;
		}

		// Also returned when every check fails because the connectivity manager is missing.
		return NetworkType.NONE;	
	}
}
