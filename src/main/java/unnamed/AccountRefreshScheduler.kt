/*
 * Runs a background loop on the IO dispatcher that periodically logs in again with saved
 * credentials, stores the first returned account, and disconnects when an expiry check says so
 * while connected. start stores a pair whose first element is the expiry check returning Boolean
 * and whose second is the disconnect action, then launches the loop. stop cancels the loop and
 * clears the pair. Each pass waits an interval chosen by connection state before calling
 * refreshOnce, which returns early if the pair was cleared or no token or user id is saved.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

object AccountRefreshScheduler {

    /**
     * Checked by start so a second loop is not launched while one is active.
     */
    var refreshJob: Job? = null

    @Volatile
    var callbacks: Pair<*, *>? = null

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so start can launch again
     * later.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun start(handler: Pair<*, *>) {
        // Only an active job blocks; a cancelled or finished job lets a new loop start with the
        // new callbacks.
        if (refreshJob?.isActive == true) {
            Timber.tag("AccountRefreshScheduler").d("Already running, skip")
            return
        }
        callbacks = handler
        Timber.tag("AccountRefreshScheduler").d("Start account auto-refresh loop")
        refreshJob = scope.launch {
            refreshLoop()
        }
    }

    private suspend fun refreshLoop() {
        while (true) {
            // The delay comes first, so the first refresh runs one interval after start, not
            // immediately.
            delay(RefreshConfig.intervalMs(AccountManager.isConnected()))
            refreshOnce()
        }
    }

    @JvmStatic
    fun stop() {
        Timber.tag("AccountRefreshScheduler").d("Stop account auto-refresh loop")
        refreshJob?.cancel()
        refreshJob = null
        callbacks = null
    }

    suspend fun refreshOnce() {
        // Read once into a local, so the rest of this pass uses the same pair even if stop clears
        // the field meanwhile.
        val handler = callbacks ?: return
        val prefs = AuthPreferences.prefs()
        val token = prefs.getString("auth_token", null)
        if (token.isNullOrEmpty()) {
            return
        }
        val userId = AuthPreferences.getUserId()
        if (userId.isNullOrEmpty()) {
            return
        }
        // refresh thông tin
        val loginResult = AuthRepository.loginWithSavedCredentials()
        if (loginResult is LoginSuccess) {
            // Only the first account is stored; a null or empty list stores null.
            AccountManager.setAccount(loginResult.loginData.account?.let { account ->
                account.firstOrNull()
            })
            Timber.tag("AccountRefreshScheduler").d("Account snapshot refreshed")
        } else {
            Timber.tag("AccountRefreshScheduler").d("Auto-refresh skipped (no fresh data)")
        }
        // hết hạn thì phải disconnect ngay account .-.
        if (AccountManager.isConnected() && (handler.first as () -> Boolean)()) {
            Timber.tag("AccountRefreshScheduler").w("Account expired while connected → disconnect")
            // A failing disconnect is logged so the loop keeps running.
            try {
                (handler.second as () -> Unit)()
            } catch (e: Exception) {
                Timber.tag("AccountRefreshScheduler").w(e, "disconnect failed")
            }
        }
    }
}
