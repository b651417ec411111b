/*
 * Abstract callback whose onPostExecute method receives the isDeactivated boolean result.
 */
package com.briravel.vpn;

public abstract class OnPostDeactivateListener {
	
	public abstract void onPostExecute(boolean isDeactivated);
}
