/*
 * Abstract callback whose onVpnPropDeleted method receives the affected hostname string.
 */
package com.briravel.vpn;

public abstract class OnVpnPropDeleteListener {

	public abstract void onVpnPropDeleted(String hostname);
}
