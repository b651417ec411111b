/*
 * Abstract callback with one no-argument onUnbound method for subclasses to implement.
 */
package com.briravel.vpn;

public abstract class OnTunUnboundListener {

	public abstract void onUnbound();
}
