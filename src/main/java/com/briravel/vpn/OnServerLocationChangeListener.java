/*
 * Abstract callback whose single onChanged method receives a location string value.
 */
package com.briravel.vpn;

public abstract class OnServerLocationChangeListener{
	
	public abstract void onChanged(String location);
}
