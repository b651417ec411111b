/*
 * Answers account questions from the stored AccountInfo and keeps a traffic-usage flow for
 * observers. account() reads the in-memory copy first and only on a miss decodes the JSON saved in
 * preferences, then caches it. The login and expiry checks both go through account(), so they see
 * a newly saved account at once.
 */
package unnamed

import com.briravel.vpn.briravel.api.model.AccountInfo
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json

data class TrafficUsage(val used: Long, val limit: Long)

/** The account's rights: a paid plan (vip) that has not expired (end_date) is needed to connect. */
object AccountManager {
    val usage = MutableStateFlow<TrafficUsage?>(null)

    fun account(): AccountInfo? = AccountPrefs.currentAccount.get()
        ?: AccountPrefs.prefs().getString("account", null)
            ?.let { Json.decodeFromString(AccountInfo.serializer(), it) }
            ?.also { AccountPrefs.currentAccount.set(it) }

    fun setAccount(account: AccountInfo?) = AccountPrefs.saveAccount(account)

    /** Whether a tunnel, WireGuard or TUN, is up. */
    fun isConnected(): Boolean =
        WireGuardTunnel.state.value == VpnState.CONNECTED || TunnelManager.state.value == VpnState.CONNECTED

    fun isLoggedIn(): Boolean = account()?.vip?.trim() == "1"

    /**
     * An absent or unreadable end date counts as not expired.
     */
    fun isExpired(): Boolean = parseDateMillis(account()?.endDate)?.let { it < System.currentTimeMillis() } ?: false

    /** The API's dates, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when absent or unreadable. */
    fun parseDateMillis(date: String?): Long? = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd").firstNotNullOfOrNull {
        // The !! inside runCatching turns a null date into a failure, so a null date yields null.
        runCatching { SimpleDateFormat(it, Locale.US).parse(date!!.trim())?.time }.getOrNull()
    }
}
