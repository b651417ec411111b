/*
 * Reads the saved login values from their own preferences file; each getter returns null when its
 * key was never written.
 */
package unnamed

import android.content.SharedPreferences

/** The login's saved data: user name, password, user id, token and WireGuard credentials. */
object AuthPreferences {
    @JvmStatic
    fun prefs(): SharedPreferences = AppContextHolder.application.getSharedPreferences("briravel_auth", 0)

    @JvmStatic
    fun savedUsername(): String? = prefs().getString("username", null)

    /** The token login saved (the login name). */
    @JvmStatic
    fun getAuthToken(): String? = prefs().getString("auth_token", null)

    /** The account id the API gave at login. */
    @JvmStatic
    fun getUserId(): String? = prefs().getString("user_id", null)
}
