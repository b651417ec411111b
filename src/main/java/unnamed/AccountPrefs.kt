/*
 * Keeps the account in an atomic in-memory reference mirrored to preferences, plus small holders
 * for the device id and for trimming API strings.
 */
package unnamed

import android.content.SharedPreferences
import com.briravel.vpn.briravel.api.model.AccountInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.json.Json

/** The logged-in account, in memory and in its own preferences file. */
object AccountPrefs {
    val currentAccount = AtomicReference<AccountInfo?>(null)
    val accountDetails = AtomicReference<AccountInfo?>(null)

    fun prefs(): SharedPreferences = AppContextHolder.application.getSharedPreferences("briravel_account", 0)

    fun saveAccount(account: AccountInfo?) {
        // Memory is set before the asynchronous apply, so account() sees the new value at once; a
        // null account also removes the stored JSON.
        currentAccount.set(account)
        if (account == null) prefs().edit().remove("account").apply()
        else prefs().edit().putString("account", Json.encodeToString(AccountInfo.serializer(), account)).apply()
    }
}

/** The device's ANDROID_ID, read once. */
object DeviceIdCache {
    @Volatile var androidId: String? = null
}

object StringNormalizer {
    /** A value the API sent, trimmed; blank becomes null. */
    fun normalize(value: String?): String? = value?.trim()?.ifEmpty { null }
}
