/*
 * Abstract callback whose onPostExecute method receives the isActivated boolean result.
 */
package com.briravel.vpn;

public abstract class OnPostActivateListener{
	
	public abstract void onPostExecute(boolean isActivated);
}
