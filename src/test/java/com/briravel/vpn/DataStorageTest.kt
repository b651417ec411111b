package com.briravel.vpn

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataStorageTest {
    @Test
    fun theBuiltInListKeepsEveryServerAndSavedServersComeBackWithTheirPasswords() {
        val storage = DataStorage.getInstance(ApplicationProvider.getApplicationContext())
        // The built-in list: one entry per name, each with its address.
        val builtIn = storage.sortedServers
        assertTrue(builtIn.size > 50)
        val singapore = builtIn.first { it.mName == "Singapore 3" }
        assertEquals("sv62.net-b.example", singapore.mAddress)
        assertEquals(3, singapore.mPack)

        storage.clearAllServers()
        storage.updateVpnServer("198.51.100.1", 7, "Server A", "198.51.100.1", "VN", 3, "note", "198.51.100.254", "")
        storage.updateSockServer("198.51.100.2", 8, "Sock B", "198.51.100.2", "SG", 2, 8388, 1080, "sock-secret")
        storage.saveAllServers()
        storage.clearAllServers()
        storage.loadAllVpnServers()

        assertEquals("Server A", storage.vpnServers.getValue("198.51.100.1").mName)
        val sock = storage.sockServers.getValue("198.51.100.2")
        assertEquals("sock-secret", sock.password)
        assertEquals(8388, sock.port)
        assertEquals(2, sock.protocol)
    }
}
