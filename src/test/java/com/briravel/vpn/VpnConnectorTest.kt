/*
 * Tests VpnConnector's Shadowsocks path against the stub core. With consent already given, connect
 * reports CONNECTING then CONNECTED, and profile 2 holds the server's host, port and password;
 * disconnect then ends in IDLE. With the current server set to an address that has no server,
 * connect reports only ERROR, and the stored state goes back to IDLE.
 */
package com.briravel.vpn

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
/** VpnConnector is one per process: each class here has a JVM of its own (see pom.xml). */
class VpnConnectorTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val states = mutableListOf<VpnState>()

    @Test
    fun protocol2ConnectsAndDisconnectsThroughTheShadowsocksCore() {
        // A null prepare result means consent is already given, so no VpnActivity is started.
        ShadowVpnService.setPrepareResult(null)
        val connector = sockConnector(app, states)
        connector.connect(false)
        // Idles the main looper so that posted work has run before the states are checked.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(VpnState.CONNECTING, VpnState.CONNECTED), states)
        val profile = com.github.shadowsocks.database.ProfileManager.INSTANCE.getProfile(2)
        assertEquals("198.51.100.2", profile.host)
        assertEquals(8388, profile.remotePort)
        assertEquals("sock-secret", profile.password)

        connector.disconnect()
        ShadowLooper.idleMainLooper()
        assertEquals(VpnState.IDLE, states.last())
    }

    @Test
    fun protocol2WithoutItsServerEndsInAnError() {
        ShadowVpnService.setPrepareResult(null)
        val connector = sockConnector(app, states)
        DataStorage.getInstance(app).updateCurrentServer("198.51.100.9")
        connector.setVpnState(VpnState.CONNECTING)
        connector.connect(false)
        ShadowLooper.idleMainLooper()
        // Only ERROR reaches the listener, even though the state was set to CONNECTING just
        // before.
        assertEquals(listOf(VpnState.ERROR), states)
        assertEquals(VpnState.IDLE, DataStorage.getInstance(app).vpnState)
    }
}
