/*
 * Abstract callback whose single onChanged method receives a boolean status value.
 */
package com.briravel.vpn;

public abstract class OnConnectionStatusChangeListener {

	public abstract void onChanged(boolean status);
}
