package com.briravel.vpn;

/**
 * Callback receiving activation flag, key, timeout and run-local flag together.
 */
public abstract class OnDaemonFinallyExecuteListener {
	
	public abstract void onFinnaly(boolean isActivating, String key, int timeout, boolean runLocal);
}
