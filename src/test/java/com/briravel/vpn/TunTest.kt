package com.briravel.vpn

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.briravel.vpn.briravel.ss.BriraVelVpnService
import java.io.DataInputStream
import java.net.ConnectException
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.AccountApiStub
import stubs.ShadowGoBackend
import stubs.ShadowTProxyService
import stubs.ShadowVpnServiceBuilder
import unnamed.AuthRepository
import unnamed.HeartbeatScheduler2

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoBackend::class, ShadowTProxyService::class, ShadowVpnServiceBuilder::class], qualifiers = "w360dp-h640dp-xhdpi")
class TunTest {
    private val stub = AccountApiStub.shared

    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun useTun() {
        useTunProfiles()
        // A 200 ms heartbeat interval lets heartbeats reach the stub within the five-second waits
        // below.
        HeartbeatScheduler2.intervalMs = 200
        stub.makePaid("member@example.com")
        runBlocking { AuthRepository.login("member@example.com", "member-password", false) }
    }

    @After
    fun logOut() {
        runBlocking { AuthRepository.logout() }
    }



    @Test
    fun connectStartsTheServiceWhoseProxyRelaysThroughTheServerUntilDisconnect() {
        // Port 0 gives a free ephemeral port, which the CONNECT request below sends as
        // echo.localPort.
        val echo = ServerSocket(0)
        // Serves a single connection: it reads exactly five bytes, writes them back and closes.
        thread(isDaemon = true) { echo.accept().use { s -> s.getOutputStream().write(s.getInputStream().readNBytes(5)) } }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Tự động chọn máy chủ")
        rule.onNodeWithText("Tự động chọn máy chủ").performClick()
        rule.waitForText("Việt Nam")
        rule.onNodeWithText("Việt Nam").performClick()
        rule.onNodeWithText("Hà Nội 1").performClick()

        // Android starts the service the app asked for; here the test does.
        val app = ApplicationProvider.getApplicationContext<App>()
        val start = shadowOf(app).nextStartedService
        assertEquals("127.0.0.1", start.getStringExtra("server_host"))
        // startCommand takes flags 0 and a start id; ids 1, 2 and 3 mark the first start, the
        // restart and the stop.
        val service = Robolectric.buildService(BriraVelVpnService::class.java, start).create().startCommand(0, 1)
        rule.waitUntil(5_000) { ShadowTProxyService.started != null }

        // In tun2socks's place: a SOCKS5 CONNECT to the echo server through 127.0.0.1:18965.
        Socket("127.0.0.1", 18965).use { socks ->
            val out = socks.getOutputStream()
            val input = DataInputStream(socks.getInputStream())
            // Greeting: version 5, one auth method, method 0 (no authentication); the reply 5, 0
            // accepts it.
            out.write(byteArrayOf(5, 1, 0))
            assertArrayEquals(byteArrayOf(5, 0), input.readNBytes(2))
            out.write(byteArrayOf(5, 1, 0, 1, 127, 0, 0, 1, (echo.localPort shr 8).toByte(), echo.localPort.toByte()))
            // An IPv4 reply is ten bytes (version, status, reserved, type, four address bytes, two
            // port bytes); status 0 means success.
            assertEquals(0, input.readNBytes(10)[1].toInt())
            out.write("hello".toByteArray())
            assertEquals("hello", String(input.readNBytes(5)))
            ShadowTProxyService.count(5, 5)
        }
        rule.waitForText("Đã kết nối")
        rule.waitForText("5 B")
        // Waits until the registration names tun as protocol_method and at least one heartbeat has
        // arrived.
        rule.waitUntil(5_000) { stub.registered.values.any { it["protocol_method"] == "tun" } && stub.heartbeats.isNotEmpty() }
        // A second start while running replaces the proxy, so the stop below leaves none listening.
        service.withIntent(start).startCommand(0, 2)
        // Polls until a connection to 18965 succeeds, so the replacing proxy is listening before
        // the stop.
        rule.waitUntil(5_000) { runCatching { Socket("127.0.0.1", 18965).close() }.isSuccess }

        rule.clickConnect()
        // Clicking connect while connected makes the app ask for the service again, this time with
        // the STOP action.
        val stop = shadowOf(app).nextStartedService
        assertEquals("com.briravel.vpn.briravel.STOP", stop.action)
        service.withIntent(stop).startCommand(0, 3)
        rule.waitForText("Chưa kết nối")
        assertNull(ShadowTProxyService.started)
        org.junit.Assert.assertThrows(ConnectException::class.java) { Socket("127.0.0.1", 18965).close() }
        scenario.close()
    }
}
