package com.briravel.vpn;

/**
 * Callback run when the daemon has ended: whether to remove the persisted tun, its output, its exit
 * code and whether it ran without PIE.
 */
public abstract class OnDaemonFinallyExecuteListener {
	
	public abstract void onFinnaly(boolean removePersist, String logs, int exitCode, boolean force_no_pie);
}
