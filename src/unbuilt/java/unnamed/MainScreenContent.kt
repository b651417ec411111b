/*
 * Draws the main VPN screen from the values held in its fields. The caller passes in the
 * connection state, traffic and UI status as Compose State objects, so reading `.value` inside
 * `invoke` makes the screen recompose when they change. `isWide` picks the layout: two
 * side-by-side columns, or one vertical column. Both layouts show the same badge, connect button,
 * status text, app-filter card, server card and optional traffic card. In the wide layout the
 * error banner floats at the bottom of the screen; in the narrow layout it sits inline below the
 * cards.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briravel.vpn.briravel.ui.main.MainViewModel

/**
 * All inputs are fixed at construction. Only the three State fields give live values.
 * `isConnected` and `server` are plain values, so they only change when the caller builds a new
 * instance.
 */
class MainScreenContent(
    val brush: Brush,
    val isWide: Boolean,
    val serverState: State<VpnState>,
    val context: Context,
    val launcher: VpnLauncher,
    val viewModel: MainViewModel,
    val isConnected: Boolean,
    val onClick: () -> Unit,
    val server: ServerItem?,
    val onServerClick: () -> Unit,
    val notificationState: State<TrafficData?>,
    val statusState: State<MainUiState>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(brush)
                .padding(padding),
            contentAlignment = Alignment.TopStart,
        ) {
            // The wide branch splits the width between two columns of weight 1f each. After the
            // 24dp side padding and the 20dp gap, each column gets half of what is left.
            if (isWide) {
                Row(modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp)) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        StateBadge(serverState.value)
                        Spacer(modifier = Modifier.height(24.dp))
                        // The key is the State object itself, not its value. The action is rebuilt
                        // only when the State holder, context, launcher or view model instance
                        // changes, so it must read `serverState` when clicked rather than capture
                        // a snapshot.
                        val onConnectClick = remember(serverState, context, launcher, viewModel) {
                            ConnectToggleAction(context, launcher, viewModel, serverState, 0)
                        }
                        // The wide layout passes an explicit 120.dp to ConnectButton. The narrow
                        // call leaves this argument out.
                        ConnectButton(serverState.value, onConnectClick, 120.dp)
                        Spacer(modifier = Modifier.height(20.dp))
                        Text(
                            text = if (isConnected) "Đã kết nối thành công" else "Chọn máy chủ sau đó bấm để kết nối",
                            color = if (isConnected) {
                                Color(4283096704)
                            } else {
                                Color
                                    .White
                                    .copy(alpha = 0.7f)
                            },
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    Spacer(modifier = Modifier.width(20.dp))
                    // The right column scrolls, so the cards stay reachable when their total
                    // height exceeds the screen. It has no weighted children, which keeps the
                    // scroll's unbounded height from conflicting with weights.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Center,
                    ) {
                        // The wide layout passes `true` as the extra flag to AppFilterCard,
                        // ServerCard and TrafficStatsCard. The narrow layout leaves it out.
                        AppFilterCard(onClick, true)
                        Spacer(modifier = Modifier.height(10.dp))
                        // A null server, or a server with a null name, falls back to the fixed
                        // placeholder text.
                        ServerCard(
                            server?.name ?: "Chưa chọn máy chủ",
                            onServerClick,
                            true,
                        )
                        // The traffic card appears only while `isConnected` is true. It may
                        // receive a null value if no traffic data has arrived yet.
                        if (isConnected) {
                            Spacer(modifier = Modifier.height(12.dp))
                            TrafficStatsCard(notificationState.value, true)
                        }
                    }
                }
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.height(8.dp))
                    StateBadge(serverState.value)
                    // The two weighted spacers (1f here, 1.8f below) share the column's leftover
                    // height. For example, 280dp of leftover space gives about 100dp above the
                    // button and 180dp below the status text. This only works because
                    // `fillMaxSize` bounds the column's height.
                    Spacer(modifier = Modifier.weight(1f))
                    val onVpnToggle = remember(serverState, context, launcher, viewModel) {
                        // This does the same job as the wide-layout action, but passes 1 instead
                        // of 0 as the last argument.
                        ConnectToggleAction(context, launcher, viewModel, serverState, 1)
                    }
                    ConnectButton(serverState.value, onVpnToggle)
                    Spacer(modifier = Modifier.height(24.dp))
                    Text(
                        text = if (isConnected) "Đã kết nối thành công" else "Chọn máy chủ sau đó bấm để kết nối",
                        color = if (isConnected) {
                            Color(4283096704)
                        } else {
                            Color
                                .White
                                .copy(alpha = 0.7f)
                        },
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Spacer(modifier = Modifier.weight(1.8f))
                    AppFilterCard(onClick)
                    Spacer(modifier = Modifier.height(10.dp))
                    ServerCard(
                        server?.name ?: "Chưa chọn máy chủ",
                        onServerClick,
                    )
                    if (isConnected) {
                        Spacer(modifier = Modifier.height(12.dp))
                        TrafficStatsCard(notificationState.value)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // In the narrow layout the error banner appears only when `errorMessage` is
                    // non-null. It takes its place in the column flow below the cards.
                    statusState.value.errorMessage?.let { err ->
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.errorContainer,
                        ) {
                            ErrorContent(err)
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }
            // The error banner is drawn as a later child of the Box, aligned BottomCenter, so it
            // overlays the two columns instead of pushing them up.
            if (isWide) {
                statusState.value.errorMessage?.let { err ->
                    Surface(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(16.dp)
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.errorContainer,
                    ) {
                        ErrorContent(err)
                    }
                }
            }
        }
    }
}
