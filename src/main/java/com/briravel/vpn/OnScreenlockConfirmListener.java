/*
 * Abstract callback whose onConfirmed method receives a boolean telling whether input matched.
 */
package com.briravel.vpn;

public abstract class OnScreenlockConfirmListener {
	
	public abstract void onConfirmed(boolean matched);

}
