/*
 * Registers the device with the account API when a connection starts, and looks up the public IP
 * that is sent along. register gathers the login name, the connection's host and port, the LAN and
 * public IPs and a hashed device id, tries the request through requestWithFallback, and records
 * the outcome in registered. PublicIpCache asks several services at once and keeps the first
 * usable answer.
 */
package unnamed

import android.provider.Settings
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/** Registers this device with the account API for the connection it makes. */
object DeviceRegistrar2 {
    /**
     * One client, created on first use and shared with PublicIpCache.
     */
    val httpClient by lazy { OkHttpClient() }

    @Volatile var registered = false

    /** The next connection registers the device again. */
    @JvmStatic
    fun reregister() {
        registered = false
    }

    /** MD5(user + ANDROID_ID) as lowercase hex, the device id the heartbeat and logout use too. */
    fun deviceId(user: String): String {
        // ANDROID_ID is read once per process and cached. A missing value or a failed read becomes
        // "unknown", which is cached too, so the id stays stable.
        var androidId = DeviceIdCache.androidId
        if (androidId == null) {
            androidId = try {
                Settings.Secure.getString(AppContextHolder.application.contentResolver, "android_id") ?: "unknown"
            } catch (e: Exception) {
                "unknown"
            }
            DeviceIdCache.androidId = androidId
        }
        val digest = MessageDigest.getInstance("MD5").digest((user + androidId).toByteArray(StandardCharsets.UTF_8))
        // Each of the 16 digest bytes becomes two hex digits, giving 32 characters.
        return digest.joinToString("") { "%02x".format(it) }
    }

    suspend fun register(connection: ActiveConnection): Boolean {
        val user = AuthPreferences.getAuthToken()
        // Without a saved login there is no request: the result is false and registered is left
        // unchanged.
        if (user.isNullOrBlank()) return false
        val wg = connection.server.server
        val profile = connection.server.profile
        // WireGuard fields win over the profile; with neither, the host is empty and the port is
        // 0.
        val host = wg?.svdns ?: profile?.host ?: ""
        val port = wg?.svport ?: profile?.remotePort ?: 0
        val result = BriraVelApiClient.requestWithFallback { url ->
            val response = BriraVelApiClient.getApiService().registerDevice(
                "$url/api-device?action=reg", user, PublicIpCache.publicIp ?: "", lanIp(), deviceId(user),
                wg?.displayName ?: profile?.name ?: host, host, if (wg != null) "wireguard" else "tun", 0, port,
                "02:00:00:00:00:00", "a13_3.6.18_3653", 0, 1, "connect", KeyRepository.authKey,
            )
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} ${response.message()}")
            response.body() ?: throw IOException("Empty response body")
        }
        // A non-Success result, or data that doesn't report success, leaves registered false.
        registered = result is RequestResult.Success && result.data.isSuccess()
        Timber.tag("DeviceRegistrar").i("Device registered: $registered")
        return registered
    }

    /**
     * Takes the first non-loopback IPv4 address of any interface, in the order the system lists
     * them, or empty when there is none.
     */
    private fun lanIp(): String = NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
        .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress ?: ""
}

/** The device's public IP, asked of several lookup services for registration. */
object PublicIpCache {
    @Volatile var publicIp: String? = null

    // The "briravel.publicip.urls" setting (comma-separated) replaces the services in runs and tests.
    private val urls: List<String>
        get() = System.getProperty("briravel.publicip.urls")?.split(',')
            ?: listOf("https://api.ipify.org", "https://icanhazip.com", "https://checkip.amazonaws.com")

    /** All lookups start together; the first non-empty answer in list order wins. */
    suspend fun cachePublicIp(): String = coroutineScope {
        // Each lookup runs on the IO dispatcher and yields an empty string on an HTTP error or an
        // exception, so one failing service can't fail the whole call.
        val lookups = urls.map { url ->
            async(kotlinx.coroutines.Dispatchers.IO) {
                try {
                    DeviceRegistrar2.httpClient.newCall(Request.Builder().url(url).build()).execute()
                        .use { if (it.isSuccessful) it.body?.string()?.trim().orEmpty() else "" }
                } catch (e: Exception) {
                    ""
                }
            }
        }
        var ip = ""
        for (lookup in lookups) {
            // Results are awaited in list order, so a later service that answers first still waits
            // for the earlier ones.
            ip = lookup.await()
            if (ip.isNotEmpty()) break
        }
        lookups.forEach { it.cancel() }
        // When every service fails, the previous publicIp is kept, but the call still returns
        // empty.
        if (ip.isNotEmpty()) publicIp = ip
        ip
    }
}
