/*
 * Tests the WireGuard path, with ShadowGoBackend recording each tunnel config. It covers
 * connecting from the UI with a paid account and the split-tunnel apps and IPv6 carried into the
 * config. It also covers heartbeat answers that update usage, disconnect or log out, and an
 * account refresh that disconnects an expired account. Each test starts from WireGuard, all apps,
 * no IPv6 and a 200 ms heartbeat. Afterwards the tunnel is stopped, every launched scenario
 * closed, the user logged out and the stub's app version restored.
 */
package com.briravel.vpn

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.briravel.vpn.briravel.api.model.WgServerData
import com.briravel.vpn.briravel.settings.TunnelMode
import com.briravel.vpn.briravel.settings.VpnProtocol
import com.wireguard.config.InetNetwork
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AccountApiStub
import stubs.ShadowGoBackend
import unnamed.AccountManager
import unnamed.AccountRefreshScheduler
import unnamed.AppSettings
import unnamed.AuthPreferences
import unnamed.AuthRepository
import unnamed.DeviceRegistrar2
import unnamed.HeartbeatScheduler2
import unnamed.ProfileStore
import unnamed.VpnState
import unnamed.WireGuardTunnel

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoBackend::class], qualifiers = "w360dp-h640dp-xhdpi")
class WireGuardTest {
    private val stub = AccountApiStub.shared
    /**
     * Holds the scenarios a test launches, so stop can close them.
     */
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()
    private val server = WgServerData(id = 21, svname = "Tokyo 1", svdns = "127.0.0.1", country = "Japan", svport = 51820)

    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun useWireGuard() {
        ProfileStore.loaded = false
        AppSettings.setVpnProtocol(VpnProtocol.WIREGUARD)
        AppSettings.tunnelMode.value = TunnelMode.ALL_APPS
        AppSettings.tunnelPackages.value = emptySet()
        AppSettings.ipv6.value = false
        HeartbeatScheduler2.intervalMs = 200
    }

    @After
    fun stop() {
        WireGuardTunnel.stopTunnel()
        scenarios.forEach { it.close() }
        runBlocking { AuthRepository.logout() }
        // Restores the version that heartbeatAnswersUpdateUsageOrDisconnectOrLogOut changes to get
        // the 506 answer.
        stub.appVersion = "a13_3.6.18_3653"
    }

    /**
     * Fails the test at once unless the login gives LoginSuccess.
     */
    private fun logIn(user: String, password: String) =
        assertTrue(runBlocking { AuthRepository.login(user, password, true) } is unnamed.LoginSuccess)



    /**
     * Polls every 50 ms; after ten seconds check throws IllegalStateException with "timed out",
     * which fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    @Test
    fun connectBringsTheTunnelUpWithTheAccountsKeysRegistersAndSendsHeartbeats() {
        stub.makePaid("member@example.com")
        logIn("member@example.com", "member-password")
        scenarios += ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Tự động chọn máy chủ")
        rule.onNodeWithText("Tự động chọn máy chủ").performClick()
        rule.waitForText("Nhật Bản")
        rule.onNodeWithText("Nhật Bản").performClick()
        rule.onNodeWithText("Tokyo 1").performClick()

        rule.waitForText("Đã kết nối")
        val config = ShadowGoBackend.lastConfig!!
        assertEquals("10.66.0.3/32", config.`interface`.addresses.single().toString())
        assertEquals("UMBBl1387Ty7Qh5xflOv+8JNsMMGClAZZ+9BfMlAqBc=", config.peers.single().publicKey.toBase64())
        assertEquals("127.0.0.1", config.peers.single().endpoint.get().host)
        // Counted first, so the wait below needs two heartbeats beyond those already sent.
        val heartbeats = stub.heartbeats.size
        waitFor { stub.registered.values.any { it["loginName"] == "member@example.com" } && stub.heartbeats.size >= heartbeats + 2 }
        assertTrue(DeviceRegistrar2.registered)

        rule.clickConnect()
        rule.waitForText("Chưa kết nối")
        val after = stub.heartbeats.size
        // 600 ms is three 200 ms intervals; at most one more heartbeat is allowed, since one may
        // already be under way when the tunnel goes down.
        Thread.sleep(600)
        assertTrue(stub.heartbeats.size <= after + 1)
    }

    @Test
    fun theConfigCarriesTheSplitTunnelAppsAndIpv6() {
        logIn("member@example.com", "member-password")
        AppSettings.tunnelPackages.value = setOf("org.example.browser")
        AppSettings.tunnelMode.value = TunnelMode.WHITELIST
        WireGuardTunnel.startTunnel(server)
        assertEquals(setOf("org.example.browser"), ShadowGoBackend.lastConfig!!.`interface`.includedApplications)
        assertEquals(setOf("0.0.0.0/0"), ShadowGoBackend.lastConfig!!.peers.single().allowedIps.map { it.toString() }.toSet())

        // BLACKLIST moves the packages to excludedApplications, and IPv6 adds ::/0 to the allowed
        // IPs.
        AppSettings.tunnelMode.value = TunnelMode.BLACKLIST
        AppSettings.ipv6.value = true
        WireGuardTunnel.startTunnel(server)
        assertEquals(setOf("org.example.browser"), ShadowGoBackend.lastConfig!!.`interface`.excludedApplications)
        assertEquals(setOf("0.0.0.0/0", "::/0").map { InetNetwork.parse(it) }.toSet(), ShadowGoBackend.lastConfig!!.peers.single().allowedIps)
        assertEquals(25, ShadowGoBackend.lastConfig!!.peers.single().persistentKeepalive.get())
    }

    @Test
    fun heartbeatAnswersUpdateUsageOrDisconnectOrLogOut() {
        logIn("member@example.com", "member-password")
        WireGuardTunnel.startTunnel(server)
        waitFor { stub.registered.values.any { it["loginName"] == "member@example.com" } }
        // Called directly rather than waited for, so each answer's effect can be checked at once.
        runBlocking { HeartbeatScheduler2.fetchHeartbeat() }
        assertEquals(1073741824L, AccountManager.usage.value?.used)
        assertEquals(VpnState.CONNECTED, WireGuardTunnel.state.value)

        // 507: the device is no longer registered.
        stub.registered.clear()
        runBlocking { HeartbeatScheduler2.fetchHeartbeat() }
        assertEquals(VpnState.DISCONNECTED, WireGuardTunnel.state.value)

        // 506: another app version is required, so the user is logged out too.
        WireGuardTunnel.startTunnel(server)
        stub.appVersion = "a13_3.7.0_3700"
        runBlocking { HeartbeatScheduler2.fetchHeartbeat() }
        assertEquals(VpnState.DISCONNECTED, WireGuardTunnel.state.value)
        // Polled rather than asserted at once, since the saved username may be cleared after
        // fetchHeartbeat has returned.
        waitFor { AuthPreferences.savedUsername() == null }
    }

    @Test
    fun theAccountRefreshDisconnectsWhenTheAccountHasExpired() {
        logIn("demo@example.com", "demo-password")
        WireGuardTunnel.startTunnel(server)
        assertEquals(VpnState.CONNECTED, WireGuardTunnel.state.value)
        runBlocking { AccountRefreshScheduler.refreshOnce() }
        assertEquals(VpnState.DISCONNECTED, WireGuardTunnel.state.value)
        // takeIf gives null unless initialized is true, so this asserts that the tunnel is no
        // longer initialized.
        assertNull(WireGuardTunnel.initialized.takeIf { it })

        // A refresh whose login answers no account leaves the tunnel up.
        logIn("member@example.com", "member-password")
        WireGuardTunnel.startTunnel(server)
        stub.accountless += "member@example.com"
        runBlocking { AccountRefreshScheduler.refreshOnce() }
        // Cleared before the assert, so the stub is reset even if the assert fails.
        stub.accountless.clear()
        assertEquals(VpnState.CONNECTED, WireGuardTunnel.state.value)
    }
}
