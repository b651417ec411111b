/*
 * Abstract callback whose onStateChanged receives a VpnState plus an accompanying message string.
 */
package com.briravel.vpn;

public abstract class OnVpnStateChangeListener {
	
	public abstract void onStateChanged(VpnState state, String message);
}
