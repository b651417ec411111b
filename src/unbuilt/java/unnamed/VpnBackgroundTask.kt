/*
 * Runs one of several suspend jobs chosen by the task number, exposed as a suspend function of one
 * untyped argument. Most jobs call into shared objects and log a failure instead of rethrowing it,
 * then return Unit. Tasks 0 to 2 return a value of their own. The default branch waits and then
 * cancels a tunnel that is still connecting.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import timber.log.Timber

/** Background jobs of the VPN screens, selected by [task]. */
class VpnBackgroundTask(private val task: Int) : suspend (Any?) -> Any? {

    override suspend fun invoke(input: Any?): Any? {
        when (task) {
            0, 1 -> {
                // Touches the cache object so it is initialized before the lookup runs.
                PublicIpCache
                // Tasks 0 and 1 run the same lookup inside a child coroutine scope and return its
                // result.
                return coroutineScope(PublicIpLookup(2, null))
            }
            2 -> {
                // The input must be an Int, or the cast throws. For example, 3 gives true, and 0
                // or any negative gives false.
                return (input as Int) > 0
            }
            3 -> {
                try {
                    SessionClient.logout()
                } catch (e: Exception) {
                    Timber.Forest.v("HeartbeatScheduler")
                    Timber.Forest.f(e, "logout fail")
                }
            }
            4 -> {
                try {
                    val deduped = VpnConfigurator.dedupeProfiles()
                    // Logs only when at least one profile was removed.
                    if (deduped > 0) {
                        Timber.Forest.v("MainViewModel")
                        Timber.Forest.g("Init: deduped $deduped profiles from old DB")
                    }
                } catch (e: Exception) {
                    Timber.Forest.v("MainViewModel")
                    Timber.Forest.r(e, "Init dedupe failed")
                }
            }
            5 -> {
                try {
                    PublicIpCache.cachePublicIp()
                } catch (e: Exception) {
                    Timber.Forest.v("MainViewModel")
                    Timber.Forest.r(e, "cachePublicIp failed")
                }
            }
            6 -> {
                // Suspends while the combined flow is collected. combine calls the merge step each
                // time either source emits, and the collected values themselves are discarded.
                combine(TunnelManager.events, StatusSource.flow, TunnelStatusMerge(3, null)).collect()
            }
            7 -> {
                try {
                    Timber.Forest.v("BriraVelSettings")
                    Timber.Forest.a(
                        "triggerApply: mode=${VpnSettings.mode.value} pkgs=${VpnSettings.packages.value.size} ipv6=${VpnSettings.ipv6.value}"
                    )
                    VpnConfigurator.applyConfig()
                } catch (e: Exception) {
                    Timber.Forest.v("BriraVelSettings")
                    Timber.Forest.f(e, "triggerApply failed")
                }
            }
            else -> {
                // Any task number above 7 lands here. It waits 15 s and cancels the connection
                // only if the tunnel is still in the CONNECTING state, so a tunnel that connected
                // or failed meanwhile is left alone.
                delay(15000L)
                if (TunnelManager.state.value == TunnelState.CONNECTING) {
                    Timber.Forest.v("BriraVelTunnelManager")
                    Timber.Forest.p("Connect timeout \u2014 kh\u00f4ng nh\u1eadn t\u00edn hi\u1ec7u tunnel, h\u1ee7y")
                    TunnelManager.cancelConnection()
                }
            }
        }
        return Unit
    }
}
