/*
 * Reacts to system and app broadcasts by driving the shared VpnConnector, DataStorage and
 * NetworkSwitcher singletons, each always fetched through the application context. Connectivity
 * changes trigger a disconnect and reconnect when the stored state is connected and the network
 * drops or switches between Wi-Fi and mobile. Airplane mode disconnects and marks a pending
 * reconnect, which fires once airplane mode is turned off. Shutdown and boot reset the state and
 * flags, and boot may auto-connect. A restart request parks the VPN waiting for network and sets a
 * 10-second alarm. That alarm delivers the turn-on action, which connects only if the state is
 * still waiting for network.
 */
package com.briravel.vpn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.briravel.vpn.NetworkSwitcher.NetworkType;
import com.briravel.vpn.fragments.DoReloalAccount;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BroadcastIntentReceiver extends BroadcastReceiver
{
	private static final String TAG = "briravel";
	/**
	 * Held only by the boot branch; as a per-instance field it only serialises calls that reach
	 * this same receiver object.
	 */
	private final Lock lock = new ReentrantLock();
	
	/**
	 * Custom action strings. The turn-on action is also what the restart branch schedules through
	 * AlarmManager.
	 */
	public static final String RESTART_VPN_BROADCAST = "com.briravel.boadcast.Request.RestartVpn";
	
	public static final String TURN_ON_VPN_BROADCAST = "com.briravel.boadcast.Request.TurnOnVpn";
	
	public static final String CHECK_ACCOUNT_BROADCAST = "com.briravel.boadcast.Request.CheckAccount";

	@Override
	public void onReceive(Context context, Intent intent) {
	    // The guards below run in order: a missing extra, a type other than Wi-Fi or mobile, the
	    // reconnect-on-network-change setting being off, or the VPN not being connected each end
	    // handling with no action.
	    if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
	    	Context ctx = context.getApplicationContext();
	    	VpnConnector vpn = VpnConnector.getInstance(ctx);
	    	DataStorage storage = DataStorage.getInstance(ctx);
	    	NetworkSwitcher switcher = NetworkSwitcher.getInstance(ctx);
	    	
	    	VpnState vpnstate = storage.getVpnState();
	    	
	        // The extra can be absent, so a null check follows before any use.
	        NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

	        if(netInfo == null) {
	        	return;
	        }  
	        
	        Log.d(TAG, "Current network=" + netInfo.getTypeName() + " state=" + netInfo.getDetailedState());
	        
	        if(netInfo.getType() != ConnectivityManager.TYPE_MOBILE && netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
	        	return;
	        }
	        
	        if(!storage.getNetchangereconnect()) {
	        	return;
	        }
	        
	        if(vpnstate != VpnState.CONNECTED) {
	        	return;
	        }
	        	       
	        // Losing the network tears the tunnel down and starts reconnecting. Exceptions are
	        // swallowed so that a failure cannot escape onReceive.
	        if(netInfo.getDetailedState() == DetailedState.DISCONNECTED) {
	        	try {
	        		vpn.disconnect();
			    	//VPN Revoke, vpn phai ket noi lai
			    	vpn.startReconnectProcess(false);
		    	} catch(Exception e) {
		    		//Ngat VPN nhung khong xu ly
		    	}
		    	return;
	        }  
	        	       
	        // Intermediate states such as connecting or suspended are ignored; only a fully
	        // connected network reaches the type comparison.
	        if(netInfo.getDetailedState() != DetailedState.CONNECTED) {
	        	return;
	        }
	        
	        //Network type changed between mobile and Wi-Fi: reconnect
	        if(netInfo.getType() == ConnectivityManager.TYPE_WIFI && switcher.getNetworkType() == NetworkType.LTE) {
	        	// Reached only when the new network type differs from the one NetworkSwitcher
	        	// recorded (Wi-Fi now, LTE recorded). A reconnect on the same type falls past both
	        	// branches and does nothing.
	        	try {
	        		vpn.disconnect(); //Ngat ket noi 
			    	vpn.startReconnectProcess(false); //Ket noi lai
		    	} catch(Exception e) {
		    		//Ngat VPN nhung khong xu ly
		    	}
		    	return;
	        } else if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE && switcher.getNetworkType() == NetworkType.WIFI) {
	        	try {
	        		vpn.disconnect(); //Ngat ket noi 
			    	vpn.startReconnectProcess(false); //Ket noi lai
		    	} catch(Exception e) {
		    		//Ngat VPN nhung khong xu ly
		    	}
		    	return;
	        }
	    } else if(intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
			//Receive AirPlane Mode
			boolean isAirplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			// The setting is read fresh rather than taken from the intent; a value of 1 means
			// airplane mode is now on.
			Log.i(TAG, "Receive AirPlane Mode changed: " + (isAirplaneMode?"disabled-->enabled" : "enabled-->disabled"));

			Context ctx = context.getApplicationContext();
			VpnConnector vpn = VpnConnector.getInstance(ctx);
	    	DataStorage ds = DataStorage.getInstance(ctx);
	    	NetworkSwitcher switcher = NetworkSwitcher.getInstance(ctx);
	    	
	    	VpnState vpnstate = ds.getVpnState();
			
			if(!isAirplaneMode) {
				//airplane mode Disabled
				if(switcher.isWaitingAirplane()) {
					// Connects only if the enable branch recorded a connected VPN earlier. The
					// flag is cleared before connect, so a failed connect is not retried on the
					// next toggle.
					try {
				    	switcher.setWaitingAirplane(false); //Disable
				    	vpn.connect(false);
				    } catch(Exception e) {
				    	Log.e(TAG, "Fail to connect because "+e);
				    }
				}
			}
			else {
				//airplane mode Enabled
				if(VpnState.CONNECTED.equals(vpnstate)) {
					Log.i(TAG, "Disconnect VPN Connection on Airplane Mode");
					
					//Ngat ket noi khong thong bao
					try {
						vpn.disconnect();
					} catch (Exception e) {}
		
					// The shutdowning flag is set by the shutdown branch and cleared at boot, so
					// airplane mode toggled during power-off is not remembered as a reconnect
					// request.
					if(!switcher.isShutdowning()) {
						Log.i(TAG, "Store the connected state for auto turn on");
						//Set waiting airplane
						switcher.setWaitingAirplane(true);
					} else {
						Log.w(TAG, "Skip Storing the connected state because shutdown");
					}
				}
			}
		} else if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
	    	//Phone is starting
			Log.i(TAG, "Phone is starting...");
	    	Context ctx = context.getApplicationContext();
	    	VpnConnector vpn = VpnConnector.getInstance(ctx);
	    	DataStorage ds = DataStorage.getInstance(ctx);
	    	NetworkSwitcher switcher = NetworkSwitcher.getInstance(ctx);
	    	
	    	// Stored state from before the reboot is discarded: IDLE plus cleared waiting and
	    	// shutdown flags give the auto-connect below a clean start.
	    	vpn.setVpnState(VpnState.IDLE); //Set de auto connect ne
	    	switcher.setShutdowning(false);
	    	switcher.setWaitingNetwork(false);
	    	switcher.setWaitingHipri(false);
	    	
	    	if(ds.getRestartvpnonboot()) {
				try {
					Log.i(TAG, "Auto connect at boot completed...");
					// Waits at most 10 seconds for the lock; on timeout it returns without
					// connecting.
					if (!lock.tryLock(10, TimeUnit.SECONDS)) {
						//Khong lay duoc lock
			            return;
			        }
					vpn.connect(false);
				} catch(Exception e) {
					Log.e(TAG, "Fail to connect because "+e);
				} finally {
					try {
						lock.unlock();
					} catch(Exception e) {
						
					}
				}
			}
    	} else if("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction())) {
	    	//Shutdowning
	    	Log.e(TAG, "Phone is shuting down...");
	    	Context ctx = context.getApplicationContext();
	    	VpnConnector vpn = VpnConnector.getInstance(ctx);
	    	DataStorage ds = DataStorage.getInstance(ctx);
	    	NetworkSwitcher switcher = NetworkSwitcher.getInstance(ctx);
	    	
	    	// IDLE keeps auto-connect logic from acting while the device powers off.
	    	vpn.setVpnState(VpnState.IDLE); //Set idle de khong bat auto connect
	    	switcher.setShutdowning(true);
			
    	} else if(TURN_ON_VPN_BROADCAST.equals(intent.getAction())) {
    		Context ctx = context.getApplicationContext();
    		Log.i(TAG, "Turn on Vpn ...");
    		
    		VpnConnector vpn = VpnConnector.getInstance(ctx);
	    	DataStorage ds = DataStorage.getInstance(ctx);
	    	
	    	try {
	    		VpnState state = ds.getVpnState();
	    		// The alarm may fire after the user has already connected or disconnected;
	    		// checking the stored state makes the alarm a no-op unless the VPN is still
	    		// waiting for network.
	    		if(state == VpnState.WAITING_FOR_NET) { //Ne dang cho mang
	    			vpn.setVpnState(VpnState.CONNECTING);
	    			vpn.connect(false);
	    		}
	    	} catch(Exception e) {
	    	}
    	} else if(RESTART_VPN_BROADCAST.equals(intent.getAction())) {
    		Context ctx = context.getApplicationContext();
    		VpnConnector vpn = VpnConnector.getInstance(ctx);
    		
    		Log.i(TAG, "Restart BriraVel ...");
			
			Log.i(TAG,"Store the current state for auto turn on ");
			
			// Parks the VPN and flags the switcher as waiting before scheduling the alarm, so the
			// turn-on branch finds the waiting state when it fires.
			vpn.wait_for_net();
			
			NetworkSwitcher switcher = NetworkSwitcher.getInstance(ctx);
			switcher.setWaitingNetwork(true);
			
			//Turn the VPN on again after 10 seconds
			Intent broadcastIntent = new Intent(TURN_ON_VPN_BROADCAST);
			// Restricting the intent to this package keeps the turn-on broadcast from reaching
			// other apps.
			broadcastIntent.setPackage(ctx.getPackageName());
			// The same request code and intent yield the same PendingIntent, so a second restart
			// within 10 seconds reschedules the one alarm instead of adding another.
			PendingIntent pintent = PendingIntent.getBroadcast(ctx,0, broadcastIntent,PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
			// A one-shot alarm on wall-clock time, 10000 ms from now. RTC_WAKEUP wakes the device
			// if it is asleep.
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, pintent);
			
    	} else if(CHECK_ACCOUNT_BROADCAST.equals(intent.getAction())) {
    		Context ctx = context.getApplicationContext();
    		DataStorage ds = DataStorage.getInstance(ctx);
    		
    		// The account reload runs on the shared thread pool with the stored username and
    		// password, so it never blocks the receiver's main-thread call.
    		if(ds.isLogin()) { //Chi chay reload account khi con dang login
	    		Log.d(TAG, "Reload account info");
	    		//Refresh account
	    		DoReloalAccount relogin = new DoReloalAccount(null, ctx);
				relogin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {ds.getSSLUsername(), ds.getSSLPassword() });   
    		}
    	}
	}
}
