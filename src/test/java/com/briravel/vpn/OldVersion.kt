/*
 * Builds a VpnConnector for a shadowsocks server. It stores the server, makes it current with
 * protocol 2, and attaches a listener that appends every reported state to states, so callers can
 * wait on that list.
 */
package com.briravel.vpn

/** The older version's connector on a chosen shadowsocks (protocol 2) server, its states collected in [states]. */
fun sockConnector(app: App, states: MutableList<VpnState>): VpnConnector {
    val storage = DataStorage.getInstance(app)
    storage.updateSockServer("198.51.100.2", 8, "Sock B", "198.51.100.2", "SG", 2, 8388, 1080, "sock-secret")
    storage.updateCurrentServer("198.51.100.2")
    storage.updateCurrentServerProtocol(2)
    return VpnConnector.getInstance(app).also {
        it.setOnVpnStateChangeListener(object : OnVpnStateChangeListener() {
            override fun onStateChanged(mState: VpnState, message: String?) {
                states += mState
            }
        })
    }
}
