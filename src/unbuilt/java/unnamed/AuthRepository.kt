package unnamed

import android.provider.Settings
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.briravel.vpn.briravel.api.model.LoginData
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.concurrent.Executors
import timber.log.Timber

class AuthRepository(@JvmField val kind: Int) : InstanceProvider, HorizontalArrangement, ValueFactory,
    DependencyProvider, LazyValue, HelperFactory, ComponentProvider, FlagSupplier {

    constructor(marker: Marker) : this(7)

    suspend fun loginWithSavedCredentials(): LoginOutcome {
        val savedEmail = AuthPreferences.savedUsername()
        val savedPassword = AuthPreferences.prefs().getString("password", null)

        if (savedEmail.isNullOrEmpty() || savedPassword.isNullOrEmpty()) {
            return LoginOutcome.Failure(code = -1, message = "No saved credentials")
        }

        return login(email = savedEmail, password = savedPassword, rememberPassword = true)
    }

    suspend fun login(email: String, password: String, rememberPassword: Boolean): LoginOutcome {
        Timber.v("AuthRepository")
        Timber.a("Login attempt for user=$email")
        if (!KeyRepository.fetchKeys()) {
            Timber.v("AuthRepository")
            Timber.p("Cannot fetch key/IV \u2014 login aborted")
            return LoginOutcome.Error.KEY_UNAVAILABLE
        }
        val key = KeyRepository.key
        val iv = KeyRepository.iv
        if (key == null || key.isEmpty() || iv == null || iv.isEmpty()) {
            return LoginOutcome.Error.KEY_UNAVAILABLE
        }
        val encryptedPassword = try {
            Crypto.encrypt(password, key, iv)
        } catch (e: Exception) {
            Timber.v("AuthRepository")
            Timber.f(e, "Password encryption failed")
            return LoginOutcome.Error.ENCRYPTION_FAILED
        }
        val outcome = when (val result = ApiClient.requestWithFallback(ApiAction(email, encryptedPassword, null, 0))) {
            is ApiResult.Success -> {
                val data = result.data as LoginData
                if (data.isSuccess()) {
                    AuthPreferences.prefs().edit().apply {
                        if (email == null) remove("username") else putString("username", email)
                    }.apply()
                    if (rememberPassword) {
                        AuthPreferences.prefs().edit().apply {
                            if (password == null) remove("password") else putString("password", password)
                        }.apply()
                    } else {
                        AuthPreferences.prefs().edit().remove("password").apply()
                    }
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
                    if (wg == null) {
                        NullChecks.clearWgCreds()
                    } else {
                        val pub = StringNormalizer.normalize(wg.publicKey)
                        val priv = StringNormalizer.normalize(wg.privateKey)
                        val addresses = StringNormalizer.normalize(wg.allocatedIps)
                        if (pub != null && !pub.isBlank() && priv != null && !priv.isBlank() && addresses != null && !addresses.isBlank()) {
                            val idWg = StringNormalizer.normalize(wg.idWg)?.trim()
                            val p = StringNormalizer.normalize(wg.presharedKey)?.trim()?.takeIf { it.isNotEmpty() }
                            NullChecks.wgCreds = WgCreds(
                                idWg,
                                pub.trim(),
                                priv.trim(),
                                p,
                                addresses.trim()
                            )
                            AuthPreferences.prefs().edit().apply {
                                if (idWg == null) remove("wg_id") else putString("wg_id", idWg)
                                putString("wg_pub", pub.trim())
                                putString("wg_priv", priv.trim())
                                if (p == null) remove("wg_psk") else putString("wg_psk", p)
                                putString("wg_addr", addresses.trim())
                            }.apply()
                        } else {
                            NullChecks.clearWgCreds()
                        }
                    }
                    Timber.v("AuthRepository")
                    Timber.g("Login OK for user=$email")
                    LoginOutcome.Success(email, data)
                } else {
                    val msg = data.message ?: "status=${data.statusCode} success=${data.success}"
                    Timber.v("AuthRepository")
                    Timber.p("Login failed: $msg")
                    LoginOutcome.Failure(data.statusCode ?: -1, msg)
                }
            }
            is ApiResult.HttpError -> {
                Timber.v("AuthRepository")
                Timber.p("Login API error: ${result.code} ${result.message}")
                LoginOutcome.Failure(result.code, result.message)
            }
            is ApiResult.NetworkError -> {
                Timber.v("AuthRepository")
                Timber.f(result.cause, "Login network error")
                LoginOutcome.NetworkFailure(result.cause)
            }
        }

        return outcome
    }

    suspend fun logout(): Unit {
        val userId = AuthPreferences.savedUsername()
        Timber.v("AuthRepository")
        Timber.a("Logout user=$userId")
        if (!userId.isNullOrEmpty()) {
            try {
                val context = AppHolder.app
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
                // device code: hex MD5 of the user id followed by the Android ID
                val key = userId + androidId
                val hash = MessageDigest.getInstance("MD5").digest(key.toByteArray(StandardCharsets.UTF_8))
                    .joinToString("") { "%02x".format(it) }
                ApiClient.requestWithFallback(ApiAction(hash, userId, null, 1))
                Timber.v("AuthRepository")
                Timber.g("Device unregistered")
            } catch (e: Exception) {
                Timber.v("AuthRepository")
                Timber.r(e, "Unregister device failed (ignoring)")
            }
        }
        AuthPreferences.prefs().edit().clear().apply()
        Timber.v("SecureTokenStore")
        Timber.a("Cleared all secure data")
        KeyRepository.key = null
        KeyRepository.iv = null
        KeyRepository.fetchedAt = 0L
        AccountPrefs.currentAccount.set(null)
        AccountPrefs.accountDetails.set(null)
        AccountPrefs.prefs().edit().clear().apply()
        NullChecks.wgCreds = null
        AuthPreferences.prefs().edit()
            .remove("wg_id")
            .remove("wg_pub")
            .remove("wg_priv")
            .remove("wg_psk")
            .remove("wg_addr")
            .apply()
    }

    override fun create(config: HelperConfig): OpenHelper =
        DefaultOpenHelper(config.context, config.name, config.callback, config.noBackup, config.allowDataLoss)

    override fun get(): Any = ExecutorWrapper(Executors.newSingleThreadExecutor(), 1)

    override fun arrange(
        density: Density,
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        outPositions: IntArray
    ) {
        ArrangementHelper.placeAtEnd(totalSize, sizes, outPositions, false)
    }

    override fun toString(): String = when (kind) {
        5 -> "AbsoluteArrangement#Right"
        else -> super.toString()
    }

    override fun supply(): Any? = when (kind) {
        17 -> {
            CoreFlagsSupplier.instance.get()
            CoreFlags.baseInterval.value() as Long
        }
        18 -> {
            ToggleFlagsSupplier.instance.get()
            ToggleFlags.primaryEnabled.value() as Boolean
        }
        19 -> {
            UploadFlagsSupplier.instance.get()
            UploadFlags.enabled.value() as Boolean
        }
        20 -> {
            SessionFlagsSupplier.instance.get()
            SessionFlags.enabled.value() as Boolean
        }
        21 -> {
            ConsentFlagsSupplier.instance.get()
            ConsentFlags.enabled.value() as Boolean
        }
        22 -> {
            CoreFlagsSupplier.instance.get()
            CoreFlags.maxInterval.value() as Long
        }
        23 -> {
            CoreFlagsSupplier.instance.get()
            CoreFlags.minInterval.value() as Long
        }
        24 -> {
            CoreFlagsSupplier.instance.get()
            CoreFlags.retryInterval.value() as Long
        }
        25 -> {
            LimitFlagsSupplier.instance.get()
            LimitFlags.limit.value() as Long
        }
        26 -> {
            CoreFlagsSupplier.instance.get()
            (CoreFlags.maxBatchSize.value() as Long).toInt()
        }
        27 -> {
            CoreFlagsSupplier.instance.get()
            CoreFlags.endpoint.value() as String?
        }
        28 -> {
            ToggleFlagsSupplier.instance.get()
            ToggleFlags.secondaryEnabled.value() as Boolean
        }
        else -> {
            DefaultFlagsSupplier.instance.get()
            DefaultFlags.enabled.value() as Boolean
        }
    }

    companion object {
        @JvmField
        var shared: AuthRepository? = null

        @JvmField
        val FIRST = AuthRepository(1)

        @JvmField
        val SECOND = AuthRepository(2)

        @JvmField
        val THIRD = AuthRepository(3)

        @JvmField
        val FOURTH = AuthRepository(4)
    }
}
