package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briravel.vpn.briravel.settings.VpnProtocol

// The settings route: SettingsScreenContent.kt is its body; the parts it calls are here.

@Composable
fun SettingsScreen(onBack: () -> Unit, onOpenSplitTunnel: () -> Unit, onOpenAccount: () -> Unit) {
    Scaffold(
        topBar = { BackTopBar("Cài đặt", onBack) },
        containerColor = Color(0xFF1A1A2E),
    ) { padding ->
        SettingsScreenContent(
            Brush.verticalGradient(listOf(Color(0xFF1A1A2E), Color(0xFF16213E))),
            AppSettings.vpnProtocolState.collectAsState(),
            onOpenSplitTunnel,
            AppSettings.autoConnectState.collectAsState(),
            AppSettings.killSwitchState.collectAsState(),
            onOpenAccount,
            AppSettings.ipv6State.collectAsState(),
            AppSettings.darkModeState.collectAsState(),
            AppSettings.notificationsState.collectAsState(),
        )(padding)
    }
}

/** The title bar of a sub-screen: back arrow and title on the screens' dark background. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackTopBar(title: String, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(title, color = Color.White) },
        navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Quay lại", tint = Color.White) }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF1A1A2E)),
    )
}

@Composable
fun SectionTitle(text: String) {
    Text(text, Modifier.padding(start = 4.dp, bottom = 8.dp), color = Color.White.copy(alpha = 0.6f), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
}

@Composable
fun SettingsCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.08f)), content = content,
    )
}

/** A settings row's tinted icon, then its title over its subtitle. */
@Composable
private fun RowScope.RowLabel(icon: ImageVector, tint: Color, title: String, subtitle: String) {
    Box(Modifier.size(36.dp).background(tint.copy(alpha = 0.15f), RoundedCornerShape(10.dp)), contentAlignment = Alignment.Center) {
        Icon(icon, null, tint = tint, modifier = Modifier.size(20.dp))
    }
    Spacer(Modifier.width(12.dp))
    Column(Modifier.weight(1f)) {
        Text(title, color = Color.White, fontSize = 15.sp)
        Text(subtitle, color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
    }
}

@Composable
fun SwitchRow(icon: ImageVector, tint: Color, title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Any) {
    Row(
        Modifier.fillMaxWidth().toggleable(checked) { onCheckedChange(it) }.padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RowLabel(icon, tint, title, subtitle)
        Switch(checked, null)
    }
}

@Composable
fun navigationRow(icon: ImageVector, tint: Color, title: String, subtitle: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        RowLabel(icon, tint, title, subtitle)
        Icon(Icons.Filled.ArrowForwardIos, null, tint = Color.White.copy(alpha = 0.4f), modifier = Modifier.size(14.dp))
    }
}

@Composable
fun settingsDivider() {
    HorizontalDivider(Modifier.padding(horizontal = 14.dp), color = Color.White.copy(alpha = 0.08f))
}

@Composable
fun DividerLine() = settingsDivider()

/** TUN or WireGuard, one button each; the chosen one is saved and its server list loads. */
@Composable
fun ProtocolContent(protocol: Any) {
    Row(Modifier.fillMaxWidth().padding(6.dp)) {
        VpnProtocol.entries.forEach { candidate ->
            val selected = protocol == candidate
            Box(
                Modifier.weight(1f).background(if (selected) Color(0xFF3B82F6) else Color.Transparent, RoundedCornerShape(10.dp))
                    .clickable { AppSettings.setVpnProtocol(candidate) }.padding(vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(if (candidate == VpnProtocol.TUN) "TUN" else "WireGuard", color = Color.White, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
            }
        }
    }
}

@Composable
fun ConnectionContent(onOpenSplitTunnel: () -> Unit, autoConnect: Any, killSwitch: Any) {
    SwitchRow(Icons.Filled.PowerSettingsNew, Color(0xFF10B981), "Tự động kết nối", "Kết nối khi mở ứng dụng", autoConnect as Boolean, SettingsUpdateHandler(1))
    settingsDivider()
    SwitchRow(Icons.Filled.Shield, Color(0xFFEF4444), "Kill switch", "Chặn mạng khi VPN ngắt", killSwitch as Boolean, SettingsUpdateHandler(2))
    settingsDivider()
    navigationRow(Icons.Filled.Apps, Color(0xFF00D4FF), "Lọc ứng dụng", "Chọn ứng dụng đi qua VPN", onOpenSplitTunnel)
}

/** "Tài khoản & Hỗ trợ" (ComposeSlotLambda case 6); help and about do nothing. */
@Composable
fun AccountContent(onOpenAccount: () -> Unit) {
    navigationRow(Icons.Filled.AccountCircle, Color(0xFF60A5FA), "Tài khoản của tôi", "Gói, hạn dùng, băng thông", onOpenAccount)
    navigationRow(Icons.AutoMirrored.Filled.HelpOutline, Color(0xFFA78BFA), "Trợ giúp", "Câu hỏi thường gặp", {})
    settingsDivider()
    navigationRow(Icons.Filled.Info, Color(0xFF34D399), "Về BriraVel", "Phiên bản 3.6.18 build 3653", {})
}

@Composable
fun NetworkContent(ipv6: Any) {
    val blockAds = AppSettings.blockAdsState.collectAsState()
    SwitchRow(Icons.Filled.Block, Color(0xFFF59E0B), "Chặn quảng cáo", "Chặn tên miền quảng cáo", blockAds.value, AppSettings::setBlockAds)
    settingsDivider()
    SwitchRow(Icons.Filled.Language, Color(0xFF00D4FF), "IPv6", "Định tuyến cả IPv6 qua VPN", ipv6 as Boolean, AppSettings::setIpv6)
}

/** "Giao diện" (ComposeContentLambda case 1): dark mode re-themes the app, notifications. */
@Composable
fun AppearanceContent(darkMode: Any, notifications: Any) {
    SwitchRow(Icons.Filled.DarkMode, Color(0xFF818CF8), "Chế độ tối", "Sử dụng giao diện nền tối", darkMode as Boolean, AppSettings::setDarkMode)
    DividerLine()
    SwitchRow(Icons.Filled.Notifications, Color(0xFFFBBF24), "Thông báo", "Hiện thông báo trạng thái VPN", notifications as Boolean, SettingsUpdateHandler(0))
}
