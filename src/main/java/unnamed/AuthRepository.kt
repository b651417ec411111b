/*
 * Signs the user in and out against the backend and keeps the local session state in step with it.
 * A login fetches a key and IV from KeyRepository, encrypts the password with them, and sends the
 * request through BriraVelApiClient.requestWithFallback. A successful login writes the username,
 * optional password, account, backend id and WireGuard credentials into AuthPreferences,
 * AccountPrefs and the in-memory WgCreds.cached. Logout reverses this: it tries to unregister the
 * device first, then clears the same stores and the cached key material, so the next login must
 * fetch keys again.
 */
package unnamed

import android.provider.Settings
import com.briravel.vpn.briravel.api.model.LoginData
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import timber.log.Timber

object AuthRepository {

    /**
     * Reuses the credentials stored by an earlier login with rememberPassword true. If either
     * value is missing or empty it returns a LoginFailure with code -1 and makes no network call.
     */
    suspend fun loginWithSavedCredentials(): LoginResult {
        val savedEmail = AuthPreferences.savedUsername()
        val savedPassword = AuthPreferences.prefs().getString("password", null)

        if (savedEmail.isNullOrEmpty() || savedPassword.isNullOrEmpty()) {
            return LoginFailure(code = -1, message = "No saved credentials")
        }

        // Passing true keeps the password stored, so this path keeps working on later calls.
        return login(email = savedEmail, password = savedPassword, rememberPassword = true)
    }

    suspend fun login(email: String, password: String, rememberPassword: Boolean): LoginResult {
        Timber.tag("AuthRepository")
        Timber.d("Login attempt for user=$email")
        // Key and IV come only from KeyRepository, so the fetch must succeed before encryption. A
        // failed fetch is reported as SERVER_UNREACHABLE, not as a LoginFailure.
        if (!KeyRepository.fetchKeys()) {
            Timber.tag("AuthRepository")
            Timber.w("Cannot fetch key/IV \u2014 login aborted")
            return LoginProblem.SERVER_UNREACHABLE
        }
        val key = KeyRepository.key
        val iv = KeyRepository.iv
        // Even after a successful fetch, a null or empty key or IV is treated as an unreachable
        // server.
        if (key == null || key.isEmpty() || iv == null || iv.isEmpty()) {
            return LoginProblem.SERVER_UNREACHABLE
        }
        // Any exception from Crypto.encrypt is logged and turned into SECURITY_FAILURE instead of
        // propagating.
        val encryptedPassword = try {
            Crypto.encrypt(password, key, iv)
        } catch (e: Exception) {
            Timber.tag("AuthRepository")
            Timber.e(e, "Password encryption failed")
            return LoginProblem.SECURITY_FAILURE
        }
        return when (val result = BriraVelApiClient.requestWithFallback(DeviceApiSuspendCall(email, encryptedPassword, null, 0) as suspend (String) -> Any?)) {
            is RequestResult.Success -> {
                val data = result.data as LoginData
                // An HTTP success can still be a rejected login; only isSuccess decides which
                // branch runs.
                if (data.isSuccess) {
                    AuthPreferences.prefs().edit().apply {
                        if (email == null) remove("username") else putString("username", email)
                    }.apply()
                    if (rememberPassword) {
                        AuthPreferences.prefs().edit().apply {
                            if (password == null) remove("password") else putString("password", password)
                        }.apply()
                    } else {
                        // Dropping a stored password means a later loginWithSavedCredentials
                        // returns "No saved credentials".
                        AuthPreferences.prefs().edit().remove("password").apply()
                    }
                    // Only the first account entry is used. A null or empty id leaves any earlier
                    // user_id in place rather than removing it.
                    val backendId = data.account?.firstOrNull()?.accountId
                    if (!backendId.isNullOrEmpty()) {
                        AuthPreferences.prefs().edit().putString("user_id", backendId).apply()
                    }
                    data.account?.firstOrNull()?.let { AccountPrefs.saveAccount(it) }
                    AuthPreferences.prefs().edit().apply {
                        if (email == null) remove("auth_token") else putString("auth_token", email)
                    }.apply()
                    AccountPrefs.saveAccount(data.account?.firstOrNull())
                    val wgList = data.wgInfo
                    val wg = wgList?.firstOrNull()
                    // With no WireGuard entry only the cache is reset; wg_ keys already in
                    // preferences are left alone.
                    if (wg == null) {
                        WgCreds.cached = null
                    } else {
                        val pub = StringNormalizer.normalize(wg.publicKey)
                        val priv = StringNormalizer.normalize(wg.privateKey)
                        val addresses = StringNormalizer.normalize(wg.allocatedIps)
                        // Credentials are kept only when the public key, private key and addresses
                        // are all non-blank after normalizing. Values are trimmed before they are
                        // cached or stored. A preshared key that is empty after trimming becomes
                        // null and removes wg_psk.
                        if (pub != null && !pub.isBlank() && priv != null && !priv.isBlank() && addresses != null && !addresses.isBlank()) {
                            val idWg = StringNormalizer.normalize(wg.idWg)?.trim()
                            val presharedKey = StringNormalizer.normalize(wg.presharedKey)?.trim()?.takeIf { it.isNotEmpty() }
                            WgCreds.cached = WgCreds(
                                idWg,
                                pub.trim(),
                                priv.trim(),
                                presharedKey,
                                addresses.trim()
                            )
                            AuthPreferences.prefs().edit().apply {
                                if (idWg == null) remove("wg_id") else putString("wg_id", idWg)
                                putString("wg_pub", pub.trim())
                                putString("wg_priv", priv.trim())
                                if (presharedKey == null) remove("wg_psk") else putString("wg_psk", presharedKey)
                                putString("wg_addr", addresses.trim())
                            }.apply()
                        } else {
                            WgCreds.cached = null
                        }
                    }
                    Timber.tag("AuthRepository")
                    Timber.i("Login OK for user=$email")
                    LoginSuccess(email, data)
                } else {
                    // With no message, statusCode 401 and success false, msg becomes "status=401
                    // success=false". A null statusCode is reported as -1.
                    val msg = data.message ?: "status=${data.statusCode} success=${data.success}"
                    Timber.tag("AuthRepository")
                    Timber.w("Login failed: $msg")
                    LoginFailure(data.statusCode ?: -1, msg)
                }
            }
            is RequestResult.HttpError -> {
                Timber.tag("AuthRepository")
                Timber.w("Login API error: ${result.code} ${result.message}")
                LoginFailure(result.code, result.message)
            }
            is RequestResult.NetworkError -> {
                Timber.tag("AuthRepository")
                Timber.e(result.cause, "Login network error")
                LoginNetworkError(result.cause)
            }
        }
    }

    /**
     * Unregistering is best effort: any exception is logged and ignored, so local cleanup always
     * runs.
     */
    suspend fun logout(): Unit {
        val username = AuthPreferences.savedUsername()
        Timber.tag("AuthRepository")
        Timber.d("Logout user=$username")
        if (!username.isNullOrEmpty()) {
            try {
                val context = AppContextHolder.application
                // The Android ID is resolved once and kept in DeviceIdCache. If it cannot be read,
                // "unknown" is cached, so later calls do not retry the lookup.
                var androidId = DeviceIdCache.androidId
                if (androidId == null) {
                    var resolved = "unknown"
                    try {
                        val id = Settings.Secure.getString(context.contentResolver, "android_id")
                        if (id != null) {
                            resolved = id
                        }
                    } catch (e: Exception) {
                        // keep "unknown" when the Android ID cannot be read
                    }
                    DeviceIdCache.androidId = resolved
                    androidId = resolved
                }
                // device code: hex MD5 of the user name followed by the Android ID
                val input = username + androidId
                // The 16-byte digest is written as two lowercase hex characters per byte, giving a
                // 32-character string. For example, username "a" with ID "b" hashes the string
                // "ab".
                val deviceId = MessageDigest.getInstance("MD5").digest(input.toByteArray(StandardCharsets.UTF_8))
                    .joinToString("") { "%02x".format(it) }
                BriraVelApiClient.requestWithFallback(DeviceApiSuspendCall(deviceId, username, null, 1) as suspend (String) -> Any?)
                Timber.tag("AuthRepository")
                Timber.i("Device unregistered")
            } catch (e: Exception) {
                Timber.tag("AuthRepository")
                Timber.w(e, "Unregister device failed (ignoring)")
            }
        }
        // Clearing the whole preferences store removes the username, password, user_id, auth_token
        // and wg_ keys in a single step.
        AuthPreferences.prefs().edit().clear().apply()
        Timber.tag("SecureTokenStore")
        Timber.d("Cleared all secure data")
        // Resetting key, iv and fetchedAt leaves no key material from this session in
        // KeyRepository.
        KeyRepository.key = null
        KeyRepository.iv = null
        KeyRepository.fetchedAt = 0L
        // Clears both the in-memory account holders and the persisted account preferences.
        AccountPrefs.currentAccount.set(null)
        AccountPrefs.accountDetails.set(null)
        AccountPrefs.prefs().edit().clear().apply()
        WgCreds.cached = null
        AuthPreferences.prefs().edit()
            .remove("wg_id")
            .remove("wg_pub")
            .remove("wg_priv")
            .remove("wg_psk")
            .remove("wg_addr")
            .apply()
    }
}
