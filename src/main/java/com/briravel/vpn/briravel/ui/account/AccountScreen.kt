/*
 * Builds and shows the account screen. accountState turns the stored account and the latest
 * traffic usage into a flat AccountState, AccountViewModel recomputes it whenever either flow
 * changes and reloads the account on request, and AccountScreen draws cards from that state with
 * private composables for the frame, header, info rows and bandwidth. Refresh and logout results
 * come back as a one-time snackbar message kept in uiState.
 */
package com.briravel.vpn.briravel.ui.account

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.DataUsage
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.briravel.vpn.briravel.api.model.AccountInfo
import com.briravel.vpn.briravel.ui.main.MainViewModel
import com.briravel.vpn.briravel.ui.main.logout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.AccountManager
import unnamed.AuthPreferences
import unnamed.AuthRepository
import unnamed.LoginSuccess
import unnamed.SectionTitle
import unnamed.TrafficUsage
import unnamed.formatBytes

/** What the account screen shows (built as AccountSummaryLambda builds it). */
data class AccountState(
    val hasData: Boolean = false,
    val displayName: String = "",
    val subtitle: String? = null,
    val plan: String = "",
    val verified: Boolean = false,
    val expiresText: String = "",
    val daysLeft: Long? = null,
    val expired: Boolean = false,
    val usedValue: String = "",
    val limitValue: String = "",
    val remainingText: String = "",
    val unlimited: Boolean = true,
    val usageFraction: Float = 0f,
    val updating: Boolean = false,
    val remainingDevices: String? = null,
    val acceptDevice: String? = null,
)

/** Usage from the heartbeat when there is one, else from the account; a limit of 0 or less is unlimited. */
fun accountState(info: AccountInfo?, usage: TrafficUsage?, username: String?, now: Long = System.currentTimeMillis()): AccountState {
    /**
     * With neither source the default state has hasData false, which AccountScreen shows as a
     * single no-data text.
     */
    if (info == null && usage == null) return AccountState()
    /**
     * used prefers the heartbeat count; otherwise the account's monthly total is parsed, and text
     * that is not a whole number gives 0.
     */
    val used = usage?.used ?: info?.userTotalTrafficInMonth?.toLongOrNull() ?: 0L
    /**
     * A heartbeat limit of 0 or less is skipped in favor of the account's trafficLimit, so only a
     * positive heartbeat limit overrides it.
     */
    val limit = usage?.limit?.takeIf { it > 0 } ?: info?.trafficLimit?.toLongOrNull() ?: 0L
    val unlimited = limit <= 0L
    /**
     * remaining is -1 when unlimited and never negative otherwise, e.g. limit 1000 with 1200 used
     * gives 0.
     */
    val remaining = if (unlimited) -1L else (limit - used).coerceAtLeast(0L)
    /**
     * Float division clamped to 0..1: 750 used of a 1000 limit gives 0.75, and overuse shows as 1.
     */
    val progress = if (!unlimited) (used.toFloat() / limit).coerceIn(0f, 1f) else 0f
    val endMillis = AccountManager.parseDateMillis(info?.endDate)
    /**
     * daysLeft is null whenever endMillis is. toDays truncates toward zero, so an end 36 hours
     * ahead gives 1, and one 12 hours past gives 0, which is still not expired; expired needs a
     * full day past the end.
     */
    val daysLeft = endMillis?.let { TimeUnit.MILLISECONDS.toDays(it - now) }
    val expired = daysLeft != null && daysLeft < 0L
    /**
     * The plan shows only when game is exactly "1" after trimming and the account is not expired;
     * an unknown end date does not block it.
     */
    val gameVip = info?.game?.trim() == "1" && !expired
    val name = username?.trim().orEmpty()
    val email = info?.email?.trim().orEmpty()
    val subtitle = when {
        // Masks the email: the first two characters of the local part stay, the rest become ***,
        // and everything after the first @ stays. Text without @ falls to the else branch and
        // shows unmasked, and blank text gives no subtitle.
        email.isNotBlank() && "@" in email -> email.split("@", limit = 2).let { it[0].take(2) + "***@" + it[1] }
        email.isBlank() -> null
        else -> email
    }
    /**
     * Arguments are positional and follow AccountState's field order, so adding or moving a field
     * there means changing this call. A name longer than three keeps its first two and last
     * characters, e.g. abcdef becomes ab***f; the date shows as dd/MM/yyyy when parsed, else the
     * raw endDate text; updating is true whenever heartbeat usage is present.
     */
    return AccountState(
        true,
        if (name.length > 3) name.take(2) + "***" + name.last() else name,
        subtitle,
        if (gameVip) "GAME VIP" else "",
        gameVip,
        endMillis?.let { SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date(it)) } ?: info?.endDate?.takeIf { it.isNotBlank() }.orEmpty(),
        daysLeft,
        expired,
        formatBytes(used),
        if (unlimited) "" else formatBytes(limit),
        if (unlimited) "" else formatBytes(remaining),
        unlimited,
        progress,
        usage != null,
        info?.remainingDevice,
        info?.acceptDevice,
    )
}

/**
 * Screen-only flags beside the account data: whether a refresh is running, and a message waiting
 * to be shown once.
 */
data class AccountUiState(val isRefreshing: Boolean = false, val message: String? = null)

/**
 * account is this view-model's own copy of AccountManager.account(), replaced after a successful
 * refresh, while usage comes straight from AccountManager.usage.
 */
class AccountViewModel : ViewModel() {
    val uiState = MutableStateFlow(AccountUiState())
    private val account = MutableStateFlow(AccountManager.account())
    /**
     * combine reruns accountState whenever either flow emits, reading the saved username again
     * each time. The stateIn start value is built the same way so the first frame already has
     * data, and Eagerly keeps collecting for the life of viewModelScope even with no screen
     * observing.
     */
    val state = combine(account, AccountManager.usage) { info, usage -> accountState(info, usage, AuthPreferences.savedUsername()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, accountState(account.value, AccountManager.usage.value, AuthPreferences.savedUsername()))

    /** Asks the API for the account again, with the saved login, as the background refresh does. */
    fun refresh() {
        // Disables the refresh button until the coroutine below sets the flag back.
        uiState.update { it.copy(isRefreshing = true) }
        viewModelScope.launch {
            val result = AuthRepository.loginWithSavedCredentials()
            if (result is LoginSuccess) {
                // Only the first account in the login data is stored, or null when that list is
                // empty or missing.
                AccountManager.setAccount(result.loginData.account?.firstOrNull())
                // Reread from AccountManager rather than taken from result, so the screen shows
                // whatever setAccount stored; on failure the old account stays.
                account.value = AccountManager.account()
            }
            // Clears isRefreshing on both outcomes and sets a success or failure message, which
            // the screen's effect shows and then clears.
            uiState.update {
                it.copy(isRefreshing = false, message = if (result is LoginSuccess) "Đã cập nhật tài khoản" else "Không cập nhật được tài khoản")
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountScreen(onBack: () -> Unit, onLogout: () -> Unit, viewModel: AccountViewModel = viewModel()) {
    // Scoped to the hosting activity rather than this screen, so it outlives the screen; the cast
    // throws ClassCastException if the context is not a ComponentActivity.
    val mainViewModel: MainViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity)
    val state by viewModel.state.collectAsState()
    // Kept as a State object rather than delegated, so the effect and buttons read .value at the
    // moment they run.
    val uiState = viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // A message shows once, then is cleared (SuspendBodyContinuation body 0).
    LaunchedEffect(uiState.value.message) {
        val message = uiState.value.message ?: return@LaunchedEffect
        // showSnackbar suspends until the snackbar is dismissed or times out, so the message is
        // cleared only after it has been shown.
        snackbarHostState.showSnackbar(message)
        viewModel.uiState.update { it.copy(message = null) }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Tài khoản của tôi") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Quay lại") } },
                actions = {
                    IconButton(onClick = viewModel::refresh, enabled = !uiState.value.isRefreshing) { Icon(Icons.Filled.Refresh, "Làm mới") }
                    // SwitchLambda2 case 0: log out on the main view-model's scope, then leave.
                    IconButton(onClick = { mainViewModel.viewModelScope.launch { logout(mainViewModel, onLogout) } }) {
                        Icon(Icons.AutoMirrored.Filled.Logout, "Đăng xuất")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent, titleContentColor = Color.White,
                    navigationIconContentColor = Color.White, actionIconContentColor = Color.White,
                ),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = Color(0xFF1A1A2E),
    ) { padding ->
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0xFF1A1A2E), Color(0xFF16213E)))).padding(padding)) {
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp)) {
                // Without data only the placeholder is drawn; return@Column skips every card
                // below.
                if (!state.hasData) {
                    Text("Chưa có dữ liệu tài khoản", Modifier.fillMaxWidth().padding(32.dp), color = Color.White.copy(alpha = 0.6f), textAlign = TextAlign.Center)
                    return@Column
                }
                AccountCard { HeaderRow(state) }
                Spacer(Modifier.height(20.dp))
                SectionTitle("Gói dịch vụ")
                AccountCard {
                    InfoRow(Icons.Filled.WorkspacePremium, Color(0xFFFBBF24), "Gói hiện tại", state.plan)
                    HorizontalDivider(color = Color.White.copy(alpha = 0.08f))
                    InfoRow(
                        Icons.Filled.CalendarMonth,
                        when {
                            // Red once expired, orange with 7 or fewer days left, green otherwise;
                            // an unknown date counts as Long.MAX_VALUE days and so is green.
                            state.expired -> Color(0xFFEF4444)
                            (state.daysLeft ?: Long.MAX_VALUE) <= 7 -> Color(0xFFFB923C)
                            else -> Color(0xFF34D399)
                        },
                        "Ngày hết hạn",
                        when {
                            // Expired replaces the date text; otherwise a known day count is
                            // appended after the date, and an unknown count leaves the date alone.
                            state.expired -> "Đã hết hạn"
                            state.daysLeft != null -> "${state.expiresText} · còn ${state.daysLeft} ngày"
                            else -> state.expiresText
                        },
                        if (state.expired) Color(0xFFEF4444) else Color.White,
                    )
                }
                Spacer(Modifier.height(20.dp))
                SectionTitle("Băng thông tháng này")
                AccountCard { BandwidthCard(state) }
                // The device section appears only when remainingDevices has non-blank text, which
                // also keeps the !! below from throwing.
                if (!state.remainingDevices.isNullOrBlank()) {
                    Spacer(Modifier.height(20.dp))
                    SectionTitle("Thiết bị")
                    AccountCard { InfoRow(Icons.Filled.Devices, Color(0xFFA78BFA), "Thiết bị còn lại", state.remainingDevices!!) }
                }
                Spacer(Modifier.height(28.dp))
                Text(
                    "Dữ liệu được cập nhật từ máy chủ Northwind", Modifier.fillMaxWidth().padding(bottom = 24.dp),
                    color = Color.White.copy(alpha = 0.35f), fontSize = 11.sp, textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Composable
private fun AccountCard(content: @Composable () -> Unit) {
    // Shared translucent rounded frame; content goes into a Column so callers can stack rows and
    // dividers.
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = Color.White.copy(alpha = 0.08f)) {
        Column { content() }
    }
}

@Composable
private fun HeaderRow(state: AccountState) {
    Row(Modifier.padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
        Surface(Modifier.size(56.dp), shape = CircleShape, color = Color(0xFF3B82F6).copy(alpha = 0.2f)) {
            Icon(Icons.Filled.AccountCircle, null, Modifier.padding(8.dp), tint = Color(0xFF60A5FA))
        }
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A blank display name falls back to a fixed label.
                Text(state.displayName.ifBlank { "Tài khoản ExampleApp" }, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // verified mirrors gameVip from accountState, so the badge shows only with an
                // active game plan.
                if (state.verified) {
                    Spacer(Modifier.width(8.dp))
                    Icon(Icons.Filled.Verified, null, Modifier.size(18.dp), tint = Color(0xFFFBBF24))
                }
            }
            state.subtitle?.let { Text(it, color = Color.White.copy(alpha = 0.55f), fontSize = 13.sp) }
        }
    }
}

@Composable
private fun InfoRow(icon: ImageVector, tint: Color, label: String, value: String, valueColor: Color = Color.White) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(20.dp), tint = tint)
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the label the leftover width, pushing the value to the right edge.
        Text(label, Modifier.weight(1f), color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
        Text(value, color = valueColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun BandwidthCard(state: AccountState) {
    Column(Modifier.padding(20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(40.dp).background(Color(0xFF60A5FA).copy(alpha = 0.15f), CircleShape), contentAlignment = Alignment.Center) {
                Icon(Icons.Filled.DataUsage, null, tint = Color(0xFF60A5FA))
            }
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                Text("Đã dùng", color = Color.White.copy(alpha = 0.55f), fontSize = 13.sp)
                Text(state.usedValue, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            }
            Column(horizontalAlignment = Alignment.End) {
                Text("Giới hạn", color = Color.White.copy(alpha = 0.55f), fontSize = 13.sp)
                // limitValue is empty when unlimited, so the limit column then shows only its
                // label.
                Text(state.limitValue, color = Color.White.copy(alpha = 0.85f), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        // The bar and remaining text appear only with a limit, since usageFraction is 0 and
        // remainingText empty when unlimited.
        if (!state.unlimited) {
            Spacer(Modifier.height(16.dp))
            LinearProgressIndicator(
                progress = { state.usageFraction },
                modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)),
                color = when {
                    // Red from 90% used, orange from 70%, green below, e.g. 0.75 is orange.
                    state.usageFraction >= 0.9f -> Color(0xFFEF4444)
                    state.usageFraction >= 0.7f -> Color(0xFFFB923C)
                    else -> Color(0xFF34D399)
                },
                trackColor = Color.White.copy(alpha = 0.12f),
            )
            Spacer(Modifier.height(8.dp))
            Text("Còn lại: " + state.remainingText, color = Color.White.copy(alpha = 0.7f), fontSize = 13.sp)
        }
        // updating is true whenever heartbeat usage is present, so this marker shows the usage
        // source, not a refresh in progress.
        if (state.updating) {
            Spacer(Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Box(Modifier.size(7.dp).clip(CircleShape).background(Color(0xFF34D399)))
                Spacer(Modifier.width(6.dp))
                Text("Đang cập nhật trực tiếp", color = Color(0xFF34D399).copy(alpha = 0.9f), fontSize = 11.sp)
            }
        }
    }
}
