/*
 * Abstract callback whose single onChanged method receives a connection log string.
 */
package com.briravel.vpn;

public abstract class OnConnectionLogChangeListener {

	public abstract void onChanged(String connectionLog);
}
