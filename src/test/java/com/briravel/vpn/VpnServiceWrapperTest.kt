package com.briravel.vpn

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.ShadowVpnServiceBuilder

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnServiceBuilder::class])
class VpnServiceWrapperTest {
    @Test
    fun theTunGetsTheAddressDnsAndTheRoutesWithTheExcludedNetworkCutOut() {
        val wrapper = VpnServiceWrapper.getInstance(ApplicationProvider.getApplicationContext())
        wrapper.setLocalIP("10.8.0.6", "255.255.255.0", 1500, "subnet")
        wrapper.addDNS("10.8.0.1")
        wrapper.addRoute("0.0.0.0", "0.0.0.0", "10.8.0.1", "tun0")
        // A route through another device and gateway stays outside the tunnel.
        wrapper.addRoute("192.168.1.0", "255.255.255.0", "192.168.1.1", "wlan0")
        // Drops whatever was recorded earlier, so only openTun's settings are checked.
        ShadowVpnServiceBuilder.settings.clear()

        wrapper.openTun("test", false)

        val settings = ShadowVpnServiceBuilder.settings
        assertTrue(settings.containsAll(listOf("address 10.8.0.6/24", "dns 10.8.0.1", "route 10.8.0.0/24")))
        assertTrue(settings.containsAll(listOf("route 0.0.0.0/1", "route 192.168.0.0/24", "route 192.168.2.0/23")))
        // The default route appears only as split pieces, never whole.
        assertFalse(settings.any { it.startsWith("route 192.168.1.") || it == "route 0.0.0.0/0" })
        // Multicast (224.0.0.0/3) is left out.
        assertFalse("route 224.0.0.0/3" in settings)
    }
}
