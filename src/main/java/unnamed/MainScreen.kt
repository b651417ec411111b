/*
 * Draws the main VPN screen in Jetpack Compose and sends taps on the power button to start or stop
 * the tunnel. MainScreen collects three flows from an activity-scoped MainViewModel: screen state,
 * connection state and traffic. It passes their current values down to small stateless
 * composables: StateBadge, Notice, ConnectButton, TrafficStatsCard, and the AppFilterCard and
 * ServerCard navigation tiles. A tap on the button goes through toggleVpn, which either stops the
 * running tunnel or asks for VPN consent before the view-model connects. clearNoticeAfterDelay
 * removes each notice from the view-model three seconds after it appears, and formatBytes turns
 * the traffic counters into display text.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.VpnService
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import android.app.Activity
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.briravel.vpn.briravel.R
import com.briravel.vpn.briravel.settings.TunnelMode
import com.briravel.vpn.briravel.settings.VpnProtocol
import com.briravel.vpn.briravel.ui.main.MainViewModel
import kotlinx.coroutines.delay

/**
 * Chooses the action from the connection state at the moment of the tap. A connected or connecting
 * tunnel is stopped through the back end that matches the view-model's current protocol:
 * WireGuardTunnel for WIREGUARD, TunnelManager for every other value. A disconnected or failed
 * tunnel is started only after VPN consent. When consent is still needed, the launcher created in
 * MainScreen calls vm.connect once the user accepts.
 */
fun toggleVpn(
    context: Context,
    permissionLauncher: ManagedActivityResultLauncher<Intent, *>,
    vm: MainViewModel,
    connectionState: State<VpnState>,
) {
    // The State holder is passed instead of a plain VpnState, so this read gets the latest value
    // when the click lambda runs, not the value captured at composition.
    when (connectionState.value) {
        // CONNECTING takes the stop path too, so a second tap during a connection attempt calls
        // stop instead of connecting again.
        VpnState.CONNECTED, VpnState.CONNECTING -> {
            val provider = vm.currentProvider()
            if (provider == VpnProtocol.WIREGUARD) {
                WireGuardTunnel.stopTunnel()
            } else {
                TunnelManager.stop()
            }
        }
        VpnState.DISCONNECTED, VpnState.ERROR -> {
            // VpnService.prepare returns an Intent when the app does not yet hold VPN consent, and
            // null when consent is already granted.
            val intent = VpnService.prepare(context)
            if (intent != null) {
                // The outcome arrives in the onResult callback of the launcher built in
                // MainScreen.
                permissionLauncher.launch(intent)
            } else {
                vm.connect()
            }
        }
        // A tap while stopping does nothing, so it can neither restart nor stop the tunnel a
        // second time.
        VpnState.STOPPING -> { /* đang dừng, không cho toggle */ }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(
    onNavigateToServers: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToAccount: () -> Unit,
    onNavigateToFilters: () -> Unit,
    onLogout: () -> Unit
) {
    // The cast requires the screen to be hosted in a ComponentActivity; any other context throws
    // ClassCastException here.
    val activity = LocalContext.current as ComponentActivity
    // Scoping to the activity means every call to viewModel with this owner returns the same
    // MainViewModel instance. The selection and connection state therefore carry over when the
    // user navigates to other screens and back.
    val vm: MainViewModel = viewModel(viewModelStoreOwner = activity)
    val context = LocalContext.current
    val state = vm.stateFlow.collectAsState()
    val connectionState = vm.vpnStateFlow.collectAsState()
    val traffic = vm.trafficFlow.collectAsState()
    // Each new notice is cleared 3 s after it shows.
    LaunchedEffect(state.value.error) {
        // A different error value changes the effect key, which cancels a pending wait and starts
        // a fresh one. The clear itself sets error to null, which restarts the effect once more
        // with nothing to do.
        clearNoticeAfterDelay(vm, state)
    }
    // Keyed on Unit, so the refresh runs on first composition and not on later recompositions; it
    // runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) { vm.refresh() }
    // StartActivityForResult fits because the consent screen is the plain Intent returned by
    // VpnService.prepare.
    val vpnPermissionContract = ActivityResultContracts.StartActivityForResult()
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = vpnPermissionContract,
        onResult = {
            // Connects only once the user has granted the VPN consent.
            if (it.resultCode == Activity.RESULT_OK) vm.connect()
        }
    )
    // The result is null when selectedId matches no server in the list, for example before
    // refresh fills it. The cards below then show the auto-select label.
    val selectedServer = state.value.servers.find { it.id == state.value.selectedId }
    // Only CONNECTED selects the lighter gradient; CONNECTING and STOPPING keep the idle one.
    val isConnected = connectionState.value == VpnState.CONNECTED
    val orientation = LocalConfiguration.current.orientation
    // Read from LocalConfiguration, so a rotation recomposes into the other layout. The
    // view-model's state carries over because ViewModels outlive configuration changes.
    val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
    val bgBrush = if (isConnected) {
        Brush.verticalGradient(listOf(Color(0xFF0F4C75), Color(0xFF1A1A2E)))
    } else {
        Brush.verticalGradient(listOf(Color(0xFF1A1A2E), Color(0xFF16213E)))
    }
    // The Scaffold and the app bar are transparent, and background is applied before padding in
    // the content modifiers, so the gradient also fills the area behind the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                actions = {
                    IconButton(onClick = onNavigateToAccount) {
                        Icon(Icons.Default.AccountCircle, "Tài khoản", tint = Color.White.copy(0.8f))
                    }
                    IconButton(onClick = onNavigateToSettings) {
                        Icon(Icons.Default.Settings, "Cài đặt", tint = Color.White.copy(0.8f))
                    }
                }
            )
        },
        containerColor = Color.Transparent
    ) { padding ->
        if (!isLandscape) {
            // ── PORTRAIT ──
            Column(
                modifier = Modifier.fillMaxSize().background(bgBrush).padding(padding).verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(16.dp))
                StateBadge(connectionState.value)
                Notice(state.value.error)
                Spacer(Modifier.height(24.dp))
                // The lambda is rebuilt on each recomposition but reads the state only when
                // tapped.
                ConnectButton(connectionState.value, { toggleVpn(context, permissionLauncher, vm, connectionState) })
                Spacer(Modifier.height(20.dp))
                TrafficStatsCard(traffic.value)
                Spacer(Modifier.height(16.dp))
                // Weights of 1f split the width left after the 10 dp gap evenly between the two
                // tiles.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Box(modifier = Modifier.weight(1f)) {
                        AppFilterCard(onClick = onNavigateToFilters, compact = true)
                    }
                    Box(modifier = Modifier.weight(1f)) {
                        ServerCard(
                            serverName = selectedServer?.name ?: "Tự động chọn máy chủ",
                            onClick = onNavigateToServers,
                            compact = true
                        )
                    }
                }
                Spacer(Modifier.height(24.dp))
            }
        } else {
            // ── LANDSCAPE ──
            Row(
                modifier = Modifier.fillMaxSize().background(bgBrush).padding(padding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both halves take equal width, but only the right one scrolls. The left column
                // must therefore fit the screen height, which is why it uses a 140 dp button and
                // the compact traffic card.
                Column(
                    modifier = Modifier.weight(1f).padding(start = 24.dp, end = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    StateBadge(connectionState.value)
                    Notice(state.value.error)
                    Spacer(Modifier.height(20.dp))
                    ConnectButton(connectionState.value, { toggleVpn(context, permissionLauncher, vm, connectionState) }, size = 140.dp)
                    Spacer(Modifier.height(20.dp))
                    TrafficStatsCard(traffic.value, compact = true)
                }
                Column(
                    modifier = Modifier.weight(1f).padding(start = 12.dp, end = 24.dp).verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center
                ) {
                    AppFilterCard(onClick = onNavigateToFilters, compact = true)
                    Spacer(Modifier.height(10.dp))
                    ServerCard(
                        serverName = selectedServer?.name ?: "Tự động chọn máy chủ",
                        onClick = onNavigateToServers,
                        compact = true
                    )
                }
            }
        }
    }
}

// ── Connect Button ──────────────────────────────────────
@Composable
fun ConnectButton(
    connectionState: VpnState,
    onClick: () -> Unit,
    size: Dp = 180.dp
) {
    // CONNECTING and STOPPING count as in progress and swap the power icon for a spinner. The
    // button stays clickable; toggleVpn decides what a tap does in each state.
    val isProcessing = connectionState == VpnState.CONNECTING || connectionState == VpnState.STOPPING
    // Fades the ring color over 300 ms on each state change. STOPPING shares CONNECTING's color,
    // and ERROR shares DISCONNECTED's.
    val ringColor by animateColorAsState(
        targetValue = when (connectionState) {
            VpnState.CONNECTED -> Color(0xFF10B981)
            VpnState.CONNECTING -> Color(0xFFF59E0B)
            VpnState.STOPPING -> Color(0xFFF59E0B)
            VpnState.DISCONNECTED -> Color(0xFF3B82F6)
            VpnState.ERROR -> Color(0xFF3B82F6)
        },
        animationSpec = tween(300),
        label = "ring"
    )
    // The Surface color forms the ring: the inner Box is inset by 5 dp, so a 5 dp band of
    // ringColor shows around the inner circle.
    Surface(
        onClick = onClick,
        modifier = Modifier.size(size).clip(CircleShape),
        color = ringColor,
        shadowElevation = 12.dp
    ) {
        Box(
            modifier = Modifier.padding(5.dp).clip(CircleShape).background(Color(0xFF0D7377)),
            contentAlignment = Alignment.Center
        ) {
            if (isProcessing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = Color(0xFFFFD54F),
                    strokeWidth = 4.dp
                )
            } else {
                // The icon scales with the button: the default 180 dp gives 135 dp, and the 140 dp
                // landscape button gives 105 dp.
                Icon(
                    painter = painterResource(R.drawable.power_shape),
                    contentDescription = null,
                    tint = Color(0xFF00E676),
                    modifier = Modifier.size(size * 0.75f)
                )
            }
        }
    }
}

/** The view-model's notice (an error), shown under the state badge until it is cleared. */
@Composable
fun Notice(text: String?) {
    // With null nothing is drawn, so no space is kept for an absent notice.
    if (text != null) {
        Text(text, Modifier.padding(top = 8.dp, start = 20.dp, end = 20.dp), color = Color(0xFFFCA5A5), fontSize = 13.sp)
    }
}

// ── State Badge ─────────────────────────────────────────
@Composable
fun StateBadge(connectionState: VpnState) {
    // Each state maps to a label and a color. The pill behind the text uses the same color at 18 %
    // alpha, so the two always match. ERROR shares DISCONNECTED's grey but has its own label.
    val (text, color) = when (connectionState) {
        VpnState.CONNECTED -> "Đã kết nối" to Color(0xFF10B981)
        VpnState.CONNECTING -> "Đang kết nối..." to Color(0xFFF59E0B)
        VpnState.STOPPING -> "Đang ngắt..." to Color(0xFFF59E0B)
        VpnState.DISCONNECTED -> "Chưa kết nối" to Color(0xFF6B7280)
        VpnState.ERROR -> "Đã ngắt" to Color(0xFF6B7280)
    }
    Surface(
        shape = RoundedCornerShape(20.dp),
        color = color.copy(alpha = 0.18f),
        modifier = Modifier.padding(top = 4.dp)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            color = color,
            letterSpacing = 0.5.sp
        )
    }
}

// ── Traffic Stats Card ──────────────────────────────────
@Composable
fun TrafficStatsCard(stats: TrafficData, compact: Boolean = false) {
    // Compact mode, used in landscape, reduces the padding to 10 dp and the row's minimum height
    // to 36 dp. minH also sets the height of the full-layout divider below.
    val pad = if (compact) 10.dp else 16.dp
    val minH = if (compact) 36.dp else 48.dp
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = Color.White.copy(0.1f)
    ) {
        Row(
            modifier = Modifier.padding(pad).heightIn(min = minH),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TrafficColumn(
                icon = Icons.Default.ArrowDownward,
                label = "Tải về",
                speed = stats.downloadSpeed,
                total = stats.totalDownload
                ,
                iconTint = Color(0xFF00E676),
            )
            // The compact layout uses a plain gap. The full layout draws a 24 dp wide translucent
            // block, as tall as the row's minimum, between the two columns.
            if (compact) {
                Spacer(Modifier.width(12.dp))
            } else {
                Spacer(Modifier.width(24.dp).height(minH).background(Color.White.copy(0.2f)))
            }
            TrafficColumn(
                icon = Icons.Default.ArrowUpward,
                label = "Tải lên",
                speed = stats.uploadSpeed,
                total = stats.totalUpload,
                iconTint = Color(0xFF00D4FF)
            )
        }
    }
}

/**
 * Shows one direction of traffic: an icon and label row, then the speed and the running total,
 * both formatted by formatBytes.
 */
@Composable
fun TrafficColumn(
    icon: ImageVector,
    label: String,
    speed: Long,
    total: Long,
    iconTint: Color
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.padding(horizontal = 8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                icon,
                null,
                tint = iconTint,
                modifier = Modifier.size(14.dp)
            )
            Spacer(Modifier.width(4.dp))
            Text(
                label,
                fontSize = 11.sp,
                color = Color.White.copy(0.6f)
            )
        }

        Spacer(Modifier.height(4.dp))

        // The speed gets a per-second suffix; 1536 gives "1.5 KB/s".
        Text(
            text = "${formatBytes(speed)}/s",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White
        )

        Text(
            text = formatBytes(total),
            fontSize = 11.sp,
            color = Color.White.copy(0.5f)
        )
    }
}

// ── Server Card ─────────────────────────────────────────
@Composable
fun ServerCard(serverName: String, onClick: () -> Unit, compact: Boolean = false) {
    // compact picks the smaller value of each size pair. MainScreen passes compact = true in both
    // layouts.
    val pad = if (compact) 12.dp else 16.dp
    val h = if (compact) 36.dp else 44.dp
    val iconSize = if (compact) 18.dp else 22.dp
    val labelSize = if (compact) 11.sp else 12.sp
    val nameSize = if (compact) 14.sp else 16.sp
    val spacer = if (compact) 10.dp else 14.dp
    // clip comes before clickable, so the press ripple is cut to the rounded shape.
    Surface(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = Color.White.copy(alpha = 0.1f)
    ) {
        Row(
            modifier = Modifier.padding(pad).heightIn(min = h),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.Public, null,
                tint = Color(0xFF00D4FF),
                modifier = Modifier.size(iconSize)
            )

            Spacer(modifier = Modifier.width(spacer))

            Column {
                Text(
                    text = "Máy chủ",
                    fontSize = labelSize,
                    color = Color.White.copy(alpha = 0.5f),
                    fontWeight = FontWeight.Medium
                )

                Text(
                    text = serverName,
                    fontSize = nameSize,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.White
                )
            }

            // Takes all leftover width, which pushes the chevron to the right end of the card.
            Spacer(modifier = Modifier.weight(1f))

            Icon(
                Icons.Default.ArrowForwardIos, null,
                modifier = Modifier.size(16.dp),
                tint = Color(0xFF00D4FF)
            )
        }
    }
}

@Composable
fun AppFilterCard(onClick: () -> Unit, compact: Boolean = false) {
    // Reads the tunnel mode and package set straight from AppSettings, not from the view-model.
    // The card therefore recomposes whenever those states change, including after edits on the
    // filters screen.
    val mode by AppSettings.tunnelModeState.collectAsState()
    val selected by AppSettings.tunnelPackagesState.collectAsState()
    // Any mode other than ALL_APPS counts as active.
    val active = mode != TunnelMode.ALL_APPS
    val pad = if (compact) 12.dp else 16.dp
    val h = if (compact) 36.dp else 44.dp
    val iconSize = if (compact) 18.dp else 22.dp
    val labelSize = if (compact) 11.sp else 12.sp
    val valueSize = if (compact) 14.sp else 16.sp
    val spacer = if (compact) 10.dp else 14.dp
    // WHITELIST shows the number of chosen apps. Every other active mode shows the count as apps
    // kept off the VPN, so three packages read as three excluded apps.
    val valueText = when {
        !active -> "Tất cả ứng dụng dùng SampleVPN"
        mode == TunnelMode.WHITELIST -> "Chọn ứng dụng (${selected.size})"
        else -> "${selected.size} ứng dụng không dùng SampleVPN"
    }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = Color.White.copy(alpha = 0.1f)
    ) {
        Row(
            modifier = Modifier.padding(pad).heightIn(min = h),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.Apps,
                contentDescription = null,
                tint = Color(0xFF00D4FF),
                modifier = Modifier.size(iconSize)
            )

            Spacer(modifier = Modifier.width(spacer))

            Column {
                Text(
                    text = "Ứng dụng",
                    fontSize = labelSize,
                    color = Color.White.copy(alpha = 0.5f),
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = valueText,
                    fontSize = valueSize,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.White
                )
            }

            Spacer(modifier = Modifier.weight(1f))
            Icon(
                Icons.Default.ArrowForwardIos,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color(0xFF00D4FF)
            )
        }
    }
}

// Human-readable byte count: B, then KB / MB / GB in steps of 1024
fun formatBytes(bytes: Long): String {
    // Counts below 1024 are shown whole, so 1023 gives "1023 B"; negative input also lands here.
    if (bytes < 1024L) {
        return "$bytes B"
    }
    val kb = bytes / 1024.0
    if (kb < 1024.0) {
        // KB gets one decimal: 1536 / 1024 = 1.5 gives "1.5 KB". String.format uses the default
        // locale, so the decimal separator may be a comma.
        return String.format("%.1f KB", kb)
    }
    val mb = kb / 1024.0
    if (mb < 1024.0) {
        // Two decimals from MB up: 1048576 bytes gives kb = 1024 and mb = 1.0, so the result is
        // "1.00 MB".
        return String.format("%.2f MB", mb)
    }
    // GB is the last unit, so larger counts stay in GB; 2^40 bytes reads "1024.00 GB".
    return String.format("%.2f GB", mb / 1024.0)
}

/**
 * Waits three seconds and then sets error to null in viewModel.uiState. If the LaunchedEffect key
 * changes during the delay, the coroutine is cancelled and this run clears nothing.
 */
suspend fun clearNoticeAfterDelay(viewModel: MainViewModel, state: State<ServerListState>) {
    // When there is no notice there is nothing to clear; this is the case in the run that follows
    // a clear.
    if (state.value.error != null) {
        delay(3000L)

        // Compare-and-set loop: it reads the current value and writes a copy with error = null
        // only if uiState still holds that same value, otherwise it retries. A concurrent change
        // to another field between the read and the write is therefore kept, not overwritten.
        while (true) {
            val uiState = viewModel.uiState
            val current = uiState.value
            if (uiState.compareAndSet(current, current.copy(error = null))) {
                break
            }
        }
    }
}

