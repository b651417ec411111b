/*
 * Abstract callback with one no-argument onFinished method for subclasses to implement.
 */
package com.briravel.vpn;

public abstract class OnLoadAppFinishedListener{
	
	public abstract void onFinished();
}
