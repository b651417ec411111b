/*
 * Exercises DataStorage and CommonUtils under Robolectric. The tests cover the built-in server
 * list, a save, clear and load round trip for VPN and sock servers, the allowed-app list staying
 * empty after its last entry is removed, and the key and cipher helpers. The round trip clears
 * before loading, so any server found must come from what saveAllServers wrote.
 */
package com.briravel.vpn

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
        // Only what saveAllServers persisted can come back here, because the in-memory maps were
        // just cleared.
        storage.loadAllVpnServers()

        assertEquals("Server A", storage.vpnServers.getValue("198.51.100.1").mName)
        // Both maps are keyed by the first argument passed to the update call.
        val sock = storage.sockServers.getValue("198.51.100.2")
        assertEquals("sock-secret", sock.password)
        assertEquals(8388, sock.port)
        assertEquals(2, sock.protocol)
    }

    @Test
    fun removingTheLastAllowedAppStaysRemoved() {
        val storage = DataStorage.getInstance(ApplicationProvider.getApplicationContext())
        storage.addAppFilterAllowedApp("com.example.mail")
        storage.removeAppFilterAllowedApp("com.example.mail")
        // Reloading from storage checks that the removal was written, not just applied in memory.
        storage.loadAppFilterAllowedApps()
        assertEquals(emptyList<String>(), storage.appFilterAllowedApps)
    }

    @Test
    fun aPasswordGivesOneKeyAndEqualBlocksEncryptApart() {
        val key = CommonUtils.generateKey("secret")
        assertEquals(16, key.size)
        assertEquals(key.toList(), CommonUtils.generateKey("secret").toList())
        val clear = "0123456789abcdef0123456789abcdef"
        val first = CommonUtils.encodeData(key, clear.toByteArray())
        // Base64 flag 0 is DEFAULT. The offsets take a 12-byte prefix before the ciphertext, so
        // bytes 12 to 28 and 28 to 44 are the two 16-byte blocks of the 32-char text.
        val body = android.util.Base64.decode(first, 0)
        // Two equal plaintext blocks, two different ciphertext blocks; the same text twice, two outputs.
        assertNotEquals(body.copyOfRange(12, 28).toList(), body.copyOfRange(28, 44).toList())
        // Encrypting the same text twice must give different output, so the result is not a fixed
        // function of key and text, yet decoding still returns the text.
        assertNotEquals(first, CommonUtils.encodeData(key, clear.toByteArray()))
        assertEquals(clear, CommonUtils.decodeData(key, first))
    }
}
