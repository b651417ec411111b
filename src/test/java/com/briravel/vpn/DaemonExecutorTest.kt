/*
 * Checks the config file DaemonExecutor writes for a server. Protocol 0 gives UDP lines with
 * nobind and no tls-auth or proxy query, while protocol 1 with proxy set and a local port gives
 * TCP, tls-auth, lport and management-query-proxy lines. written calls writeConfigFile and then
 * reads the file back line by line.
 */
package com.briravel.vpn

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaemonExecutorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun written(protocol: Int, proxy: Boolean, localPort: String?): List<String> {
        // The boolean before localPort is true exactly when a local port is given, so null means
        // no lport line.
        DaemonExecutor(context).writeConfigFile("198.51.100.7", 1194, proxy, localPort != null, localPort, protocol)
        return File(DaemonExecutor.getConfigFilePath(context)).readLines()
    }

    @Test
    fun theConfigNamesTheServerWithUdpOrTcpAndTheManagementSocket() {
        val udp = written(0, false, null)
        // Every path in the config sits under the cache directory.
        val cache = context.cacheDir.absolutePath
        assertTrue(udp.containsAll(listOf("management $cache/mgmtsocket unix", "remote 198.51.100.7 1194", "proto udp", "nobind", "ca $cache/cafile")))
        assertFalse(udp.any { it.startsWith("tls-auth") || it == "management-query-proxy" })

        val tcp = written(1, true, "5000")
        assertTrue(tcp.containsAll(listOf("proto tcp", "tls-auth $cache/tls", "lport 5000", "management-query-proxy")))
        assertFalse("nobind" in tcp)
    }
}
