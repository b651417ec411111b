package com.briravel.vpn.briravel.ui.main

import android.content.SharedPreferences
import com.briravel.vpn.briravel.api.model.WgServerData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import timber.log.Timber
import com.briravel.vpn.briravel.settings.VpnProtocol
import unnamed.AppSettings
import unnamed.RequestResult
import unnamed.AuthPreferences
import unnamed.AccountManager
import unnamed.ProfileStore
import unnamed.PingTracker
import unnamed.ServerListFetcher
import unnamed.ServerItem
import unnamed.ServerListState
import unnamed.BriraVelApiClient
import unnamed.VpnState
import unnamed.TrafficData
import unnamed.WireGuardTunnel
import unnamed.WgCacheLoader
import unnamed.WgServerItems
import unnamed.TunnelManager
import unnamed.AuthRepository
import unnamed.PublicIpCache
import unnamed.TunServerListFetcher

/**
 * ViewModel for the main server list screen.
 *
 * Holds the UI state in [uiState], exposes the connection state and traffic of the
 * selected protocol (OpenVPN or WireGuard), loads the server lists and starts connections.
 */
class MainViewModel : ViewModel() {

    val uiState = MutableStateFlow(ServerListState(emptyList(), null, false, null))

    /** Preferences holding refresh times and wg_selected_id. */
    private val prefs: SharedPreferences by lazy { AuthPreferences.prefs() }

    val stateFlow: StateFlow<ServerListState> = uiState.asStateFlow()

    /** Connection state of the protocol currently selected. */
    val vpnStateFlow = combine(
        TunnelManager.state,
        WireGuardTunnel.state,
        AppSettings.vpnProtocolState,
    ) { ovpnState, wgState, protocol ->
        if (protocol == VpnProtocol.WIREGUARD) wgState else ovpnState
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = VpnState.DISCONNECTED,
    )

    /** Traffic of the protocol currently selected. */
    val trafficFlow = combine(
        TunnelManager.stats,
        WireGuardTunnel.stats,
        AppSettings.vpnProtocolState,
    ) { ovpnStats, wgStats, protocol ->
        if (protocol == VpnProtocol.WIREGUARD) wgStats else ovpnStats
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = TrafficData.EMPTY,
        )

    /** Ping results of the listed servers. */
    val pingTracker = PingTracker()

    /** WG server map: server key → [WgServerData]. */
    @Volatile
    internal var serverMap = emptyMap<Long, WgServerData>()

    /** WG server cache, loaded once and replaced on refresh. */
    @Volatile
    internal var cachedServers: List<WgServerData>? = null

    var initialized = false

    init {
        // Load ProfileStore from the database
        viewModelScope.launch { ProfileStore.load() }
        // Load the server list of the active protocol, again each time it changes
        viewModelScope.launch { AppSettings.vpnProtocolState.collect { initialize(it) } }
    }

    /**
     * This reads the protocol once, so each caller acts on a snapshot of it.
     */
    fun currentProvider(): VpnProtocol = AppSettings.vpnProtocolState.value

    /**
     * Load the cached server list for the given [provider] and expose it,
     * then refresh it from the network when it is empty or older than 6 hours
     * and the user is logged in.
     */
    suspend fun initialize(provider: VpnProtocol) {
        if (provider == VpnProtocol.WIREGUARD) {
            val servers = fetchWgServers()
            applyServers(servers)

            // Auto-trigger refresh when the list is empty or stale **and** we have
            // a stored auth token and user id.
            val token = AuthPreferences.prefs().getString("auth_token", null)
            // Without a token the cached list is still shown, but no network refresh is started.
            if (token.isNullOrEmpty()) return
            val uid = AuthPreferences.getUserId()
            if (uid.isNullOrEmpty()) return
            // 6-hour threshold — only fetch if cache is older than 6 hours
            val nowMs = System.currentTimeMillis()
            val lastRefreshMs = prefs.getLong("wg_last_refresh_ms", 0L)
            // 6 hours is 21_600_000 ms. With no stored time the default of 0 always counts as
            // stale.
            val cacheIsStale = (nowMs - lastRefreshMs) > 6L * 3600_000L
            val cacheIsEmpty = servers.isEmpty()
            // Either condition alone is enough to start a refresh.
            if (cacheIsEmpty || cacheIsStale) {
                Timber.tag("MainViewModel").d("WG auto-refresh (cacheEmpty=$cacheIsEmpty, stale=$cacheIsStale)")
                refreshWgServers()
            }
            return
        }

        val servers = loadCachedServers()
        // This replaces any in-memory selection with ProfileStore's selection.
        uiState.update { it.copy(servers = servers, selectedId = ProfileStore.getSelectedServer()?.id) }

        val token = AuthPreferences.prefs().getString("auth_token", null)
        if (token.isNullOrEmpty()) return
        val uid = AuthPreferences.getUserId()
        if (uid.isNullOrEmpty()) return
        val nowMs = System.currentTimeMillis()
        val lastRefreshMs = prefs.getLong("last_refresh_ms", 0L)
        val cacheIsStale = (nowMs - lastRefreshMs) > 6L * 3600_000L
        val cacheIsEmpty = servers.isEmpty()
        // A fresh, non-empty cache skips the refresh. An empty list returned after a load failure
        // also counts as empty and forces a refresh.
        if (!cacheIsEmpty && !cacheIsStale) {
            Timber.tag("MainViewModel").d("Cache fresh — skip auto refresh")
            return
        }
        Timber.tag("MainViewModel").d("Auto-refresh (cacheEmpty=$cacheIsEmpty, stale=$cacheIsStale)")
        // This goes through refresh(), so the 10-minute limit still applies to an automatic
        // refresh.
        refresh()
    }

    /**
     * Called after every WireGuard server list load — indexes the servers and clears
     * the persisted selection if it no longer exists in the list.
     */
    private suspend fun applyServers(servers: List<WgServerData>) {
        // Index and convert the servers off the main thread.
        val (keyedServers, items) = withContext(Dispatchers.Default) {
            // When two servers share the same host and port, associateBy keeps the last one, so
            // only one list item is produced for them.
            val byKey = servers.associateBy { serverKey(it) }
            byKey to byKey.map { (key, server) -> WgServerItems.toServerItem(key, server) }
        }
        // The whole map is swapped at once, so a reader sees either the old map or the new one.
        serverMap = keyedServers

        // -1 means no stored selection. Server keys are never negative, so -1 cannot clash with a
        // real key.
        val persistedId = prefs.getLong("wg_selected_id", -1L).takeIf { it != -1L }
        // An in-memory selection wins over the persisted one. Either is reset to null when its key
        // is missing from the new list.
        uiState.update { state ->
            val effectiveId = state.selectedId ?: persistedId
            val cleared = effectiveId != null && !keyedServers.containsKey(effectiveId)
            state.copy(
                servers = items,
                selectedId = if (cleared) null else effectiveId,
            )
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Connect
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Start VPN connection for the provider currently selected.
     * Validates entitlement + server selection before routing to the right sub-system.
     */
    fun connect() {
        val selectedId = uiState.value.selectedId

        // Entitlement: user must be subscribed and not expired
        if (!AccountManager.isLoggedIn() || AccountManager.isExpired()) {
            // The expired message takes precedence when the account is both expired and not logged
            // in.
            val msg = when {
                AccountManager.isExpired() -> "Tài khoản đã hết hạn"
                !AccountManager.isLoggedIn() -> "Bạn cần nâng cấp lên gói trả phí để sử dụng"
                else -> "Tài khoản không đủ điều kiện kết nối"
            }
            uiState.update { it.copy(error = msg) }
            return
        }

        // A missing selection is reported as an error and no connection is attempted.
        if (selectedId == null) {
            uiState.update { it.copy(error = "Vui lòng chọn server") }
            return
        }

        val provider = currentProvider()

        // ── WireGuard ────────────────────────────────────────────────────
        if (provider == VpnProtocol.WIREGUARD) {
            // The WireGuard start runs on the IO dispatcher, off the main thread.
            viewModelScope.launch(Dispatchers.IO) { startWireGuard(selectedId) }
            return
        }

        // ── OpenVPN ──────────────────────────────────────────────────────
        TunnelManager.select(selectedId)
        // select() runs synchronously before this coroutine is launched, so the selection is set
        // before connect() starts.
        viewModelScope.launch { TunnelManager.connect() }
    }

    /**
     * Load the cached OpenVPN servers from ProfileStore, dropping duplicate ids.
     * Each [ServerItem] shows the server's name, or its code when no name is set.
     */
    private suspend fun loadCachedServers(): List<ServerItem> {
        return try {
            // distinctBy keeps the first profile for each id. Any exception here yields an empty
            // list instead of propagating.
            ProfileStore.getProfiles()
                .distinctBy { it.id }
                .map { server -> ServerItem(server.id, server.name ?: server.host, server.host, server.remotePort, "tun") }
        } catch (e: Exception) {
            Timber.tag("MainViewModel").e(e, "loadCachedServersInternal fail")
            emptyList()
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    //  WireGuard server fetch
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Returns the WireGuard server list, loading it from the local cache on first use.
     */
    private suspend fun fetchWgServers(): List<WgServerData> {
        // Already cached
        cachedServers?.let { return it }

        // The loaded list is stored so later calls return it without reloading. A successful
        // refresh replaces it.
        return withContext(Dispatchers.Default) {
            WgCacheLoader.load()
        }.also { cachedServers = it }
    }

    /**
     * Fetches the WireGuard server list for the current user, applies it
     * and saves it to the local cache.
     */
    suspend fun refreshWgServers() {
        // Without a user id this returns before loading is set, so the UI state is left unchanged.
        val uid = AuthPreferences.getUserId() ?: return
        // Any earlier error is cleared before the request starts.
        uiState.update { it.copy(loading = true, error = null) }
        when (val result = BriraVelApiClient.requestWithFallback(ServerListFetcher(uid))) {
            is RequestResult.Success -> {
                // The list is applied and cached before it is saved, so the UI updates even if
                // saving is slow.
                applyServers(result.data)
                cachedServers = result.data
                withContext(Dispatchers.Default) {
                    WgCacheLoader.save(result.data)
                }
            }
            is RequestResult.HttpError -> {
                Timber.tag("MainViewModel").w("WG fetch error: ${result.code} ${result.message}")
                uiState.update { it.copy(error = "Lỗi tải server WG: ${result.message}", loading = false) }
                return
            }
            is RequestResult.NetworkError -> {
                Timber.tag("MainViewModel").e(result.cause, "WG fetch network error")
                uiState.update { it.copy(error = "Lỗi mạng. Kiểm tra kết nối.", loading = false) }
                return
            }
        }
        // Only the success path reaches this point, because both error branches have already reset
        // loading and returned.
        Timber.tag("MainViewModel").i("WG servers: ${cachedServers?.size}")
        uiState.update { it.copy(loading = false) }
    }

    /**
     * Fetches the TUN server list for the current user, syncs it into the profiles and shows them.
     */
    suspend fun refreshTunServers(uid: String) {
        uiState.update { it.copy(loading = true, error = null) }
        when (val result = BriraVelApiClient.requestWithFallback(TunServerListFetcher(uid))) {
            is RequestResult.Success -> withContext(Dispatchers.IO) { ProfileStore.sync(result.data) }
            is RequestResult.HttpError -> {
                uiState.update { it.copy(loading = false, error = "Lỗi tải server: " + result.message) }
                return
            }
            is RequestResult.NetworkError -> {
                uiState.update { it.copy(loading = false, error = "Lỗi mạng. Kiểm tra kết nối.") }
                return
            }
        }
        prefs.edit().putLong("last_refresh_ms", System.currentTimeMillis()).apply()
        val servers = loadCachedServers()
        uiState.update { it.copy(servers = servers, selectedId = ProfileStore.getSelectedServer()?.id ?: it.selectedId, loading = false) }
    }

    /** Picks a server of the list, keeps the choice across starts, and connects to it. */
    fun connect(server: ServerItem) {
        uiState.update { it.copy(selectedId = server.id) }
        if (currentProvider() == VpnProtocol.WIREGUARD) {
            prefs.edit().putLong("wg_selected_id", server.id).apply()
        } else {
            ProfileStore.select(server.id)
        }
        connect()
    }

    /** Measures the server's ping off the main thread; pingTracker shows the result. */
    fun ping(server: ServerItem) {
        viewModelScope.launch(Dispatchers.IO) { pingTracker.ping(server) }
    }

    /**
     * Brings the WireGuard tunnel up to the server with this key, refreshing the list once when the
     * server is not in it.
     */
    private suspend fun startWireGuard(serverId: Long) {
        try {
            if (serverMap[serverId] == null) refreshWgServers()
            val server = serverMap[serverId]
            if (server == null) {
                uiState.update { it.copy(error = "Server WireGuard không hợp lệ") }
                return
            }
            // Caching the public IP is best effort.
            try {
                PublicIpCache.cachePublicIp()
            } catch (e: Exception) {
                Timber.tag("MainViewModel").w(e, "cachePublicIp (wg) failed")
            }
            WireGuardTunnel.startTunnel(server)
        } catch (e: Exception) {
            Timber.tag("MainViewModel").e(e, "WG up failed")
            uiState.update { it.copy(error = "Không bật được WireGuard: " + e.message) }
        }
    }

    /**
     * Refreshes the server list of the active protocol at most once every 10 minutes;
     * otherwise shows how long the user has to wait.
     */
    fun refresh() {
        val provider = currentProvider()
        if (provider == VpnProtocol.WIREGUARD) {
            // While a load is running, a refresh request is ignored and no message is shown.
            if (!uiState.value.loading) {
                // When no refresh time is stored, the default of 0 makes the elapsed time huge, so
                // the first refresh is always allowed.
                val elapsedMs = System.currentTimeMillis() - prefs.getLong("wg_last_refresh_ms", 0L)
                // A negative elapsed time means the stored time is ahead of the clock. It is
                // treated as expired so refreshing is never blocked forever. 600_000 ms is 10
                // minutes.
                if (elapsedMs < 0L || elapsedMs >= 600_000L) {
                    viewModelScope.launch { refreshWgServers() }
                    return
                }
                uiState.update { it.copy(error = formatRefreshWait(elapsedMs)) }
            }
        } else {
            // The OpenVPN refresh needs a user id. Without one this does nothing.
            val uid = AuthPreferences.getUserId()
            if (uid != null && !uiState.value.loading) {
                val elapsedMs = System.currentTimeMillis() - prefs.getLong("last_refresh_ms", 0L)
                if (elapsedMs < 0L || elapsedMs >= 600_000L) {
                    viewModelScope.launch { refreshTunServers(uid) }
                    return
                }
                uiState.update { it.copy(error = formatRefreshWait(elapsedMs)) }
            }
        }
    }

    companion object {

        // ── Country name (English or Vietnamese) → 2-letter country code ──
        val COUNTRY_NAME_TO_CODE: Map<String, String> = mapOf(
            "vietnam" to "VN", "việt nam" to "VN", "viet nam" to "VN",
            "singapore" to "SG",
            "united states" to "US", "usa" to "US", "hoa kỳ" to "US", "america" to "US",
            "japan" to "JP", "nhật bản" to "JP", "nhat ban" to "JP",
            "korea" to "KR", "south korea" to "KR", "hàn quốc" to "KR",
            "hong kong" to "HK", "hồng kông" to "HK",
            "taiwan" to "TW", "đài loan" to "TW",
            "thailand" to "TH", "thái lan" to "TH",
            "malaysia" to "MY",
            "indonesia" to "ID",
            "philippines" to "PH",
            "india" to "IN", "ấn độ" to "IN",
            "australia" to "AU", "úc" to "AU",
            "new zealand" to "NZ",
            "united kingdom" to "GB", "uk" to "GB", "anh" to "GB", "england" to "GB",
            "germany" to "DE", "đức" to "DE",
            "france" to "FR", "pháp" to "FR",
            "italy" to "IT", "ý" to "IT",
            "spain" to "ES", "tây ban nha" to "ES",
            "netherlands" to "NL", "hà lan" to "NL",
            "russia" to "RU", "nga" to "RU",
            "turkey" to "TR", "thổ nhĩ kỳ" to "TR",
            "canada" to "CA",
            "brazil" to "BR",
            "mexico" to "MX",
            "uae" to "AE", "united arab emirates" to "AE",
            "poland" to "PL", "ba lan" to "PL",
            "sweden" to "SE", "switzerland" to "CH", "thụy sĩ" to "CH",
        )

        /** Format the remaining wait of the 10-minute refresh interval in minutes (or seconds). */
        private fun formatRefreshWait(elapsedMs: Long): String {
            // Integer division truncates. For example, an elapsed time of 125_000 ms leaves
            // 475_000 ms, which is 475 s and shows as 7 minutes 55 seconds.
            val sec = (600_000L - elapsedMs) / 1000
            val min = sec / 60
            return if (min > 0) "Vui lòng đợi $min phút ${sec % 60} giây để làm mới lại"
            else "Vui lòng đợi ${sec % 60} giây để làm mới lại"
        }

        /** Key of a WG server, derived from its host and port. */
        private fun serverKey(wgServer: WgServerData): Long {
            // Masking the string hash to its low 32 bits gives an unsigned key in 0..4294967295,
            // so it is never negative and never equals the -1 "none" marker. For example, a hash
            // of -1 becomes 4294967295.
            return ("${wgServer.svdns}:${wgServer.svport}").hashCode().toLong() and 0xFFFFFFFFL
        }
    }

}

/**
 * Log out from the account screen (SwitchLambda2 case 0 launches it): stops the tunnel, logs out,
 * forgets the server lists and the selection, then hands on to [action].
 */
suspend fun logout(viewModel: MainViewModel, action: () -> Unit) {
    val emptyServers = emptyList<ServerItem>()

    val tunnelState = viewModel.vpnStateFlow.value
    // The tunnel is stopped only while it is running, and the current protocol chooses which stop
    // call is used.
    if (tunnelState != VpnState.DISCONNECTED && tunnelState != VpnState.ERROR) {
        if (viewModel.currentProvider() == VpnProtocol.WIREGUARD) {
            WireGuardTunnel.stopTunnel()
        } else {
            TunnelManager.stop()
        }
    }

    AuthRepository.logout()

    // apply() queues the write in the background, so the removed keys may still be on disk for a
    // short while after this returns.
    AuthPreferences.prefs().edit().remove("last_refresh_ms").remove("wg_last_refresh_ms").remove("wg_servers_json").remove("wg_selected_id").apply()

    viewModel.serverMap = emptyMap()
    viewModel.cachedServers = null

    while (true) {
        val uiState = viewModel.uiState
        val current = uiState.value
        if (uiState.compareAndSet(current, current.copy(servers = emptyServers, selectedId = null, error = null))) {
            break
        }
    }

    // The callback runs only after the tunnel, the caches, the preferences and the UI state have
    // all been reset.
    action.invoke()
}

