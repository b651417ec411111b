/*
 * Runs a whole OpenVPN connection under Robolectric, using an executable copied in as the daemon,
 * a stored protocol 0 server, and the real BriravelVpnService bound through the shadow
 * application. States from the connector's listener are collected in states, and waitFor polls
 * that list while idling the main looper. The test checks that the first state is CONNECTING, that
 * CONNECTED is reached, that the server's remote and proto lines are written into the daemon
 * config, and that disconnect brings the state back to IDLE.
 */
package com.briravel.vpn

import android.content.ComponentName
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVpnService
import stubs.ShadowLocalServerSocket
import stubs.ShadowLocalSocket

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLocalSocket::class, ShadowLocalServerSocket::class])
class OpenVpnTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val states = mutableListOf<VpnState>()

    /**
     * Fails after 30 seconds, with every state seen so far included in the message.
     */
    private fun waitFor(state: VpnState) {
        val end = System.currentTimeMillis() + 30_000
        while (state !in states) {
            check(System.currentTimeMillis() < end) { "no $state in $states" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    @Test
    fun protocol0RunsTheDaemonWithTheServersConfigUntilDisconnect() {
        // The daemon stand-in goes where DaemonExecutor looks for the OpenVPN binary.
        val lib = Files.createTempDirectory("lib").toFile()
        app.applicationInfo.nativeLibraryDir = lib.path
        // Kotlin's copyTo does not carry over the executable bit, so it is set on the copy. The
        // relative source path only resolves when tests run from the project directory.
        File("stubs/openvpn/openvpn-standin").copyTo(File(lib, "libovpnexec.so")).setExecutable(true)
        val storage = DataStorage.getInstance(app)
        storage.updateVpnServer("198.51.100.1", 7, "Server A", "198.51.100.1", "VN", 3, "", "198.51.100.254", "")
        storage.updateCurrentServer("198.51.100.1")
        // The config check below expects this port in the remote line and udp for protocol 0.
        storage.updateCurrentServerPort(1194)
        storage.updateCurrentServerProtocol(0)
        // A null prepare result makes VpnService.prepare report that consent is already granted,
        // so no consent activity is launched.
        ShadowVpnService.setPrepareResult(null)
        // Android binds the service the connector asks for; here the test hands its binder on.
        val service = Robolectric.buildService(BriravelVpnService::class.java).create().get()
        // A bind for this component name receives this service's own binder, so the connector
        // talks to the instance created just above.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BriravelVpnService::class.java), service.onBind(Intent()))
        val connector = VpnConnector.getInstance(app)
        connector.setOnVpnStateChangeListener(object : OnVpnStateChangeListener() {
            override fun onStateChanged(mState: VpnState, message: String?) {
                states += mState
            }
        })

        connector.connect(false)
        waitFor(VpnState.CONNECTED)
        assertEquals(VpnState.CONNECTING, states.first())
        assertEquals(listOf("remote 198.51.100.1 1194", "proto udp").toSet(),
            File(DaemonExecutor.getConfigFilePath(app)).readLines().filter { it.startsWith("remote") || it.startsWith("proto") }.toSet())

        connector.disconnect()
        waitFor(VpnState.IDLE)
    }
}
