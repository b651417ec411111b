/*
 * Draws a scrollable settings screen over a brush background and feeds the current values of
 * several State holders, plus two callbacks, into the section content composables. The constructor
 * holds the brush, the states and the callbacks. Calling the instance with padding builds a Box
 * that holds a vertically scrolling Column of titled cards with fixed spacers between them, and a
 * faded footer at the end. Each state's value is read inside invoke, so a change to any of them
 * recomposes this content.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every state is typed as State<Any>, so the section composables get untyped values and must
 * interpret them on their own.
 */
class SettingsScreenContent(
    val brush: Brush,
    val protocolState: State<Any>,
    val onOpenSplitTunnel: () -> Unit,
    val autoConnectState: State<Any>,
    val killSwitchState: State<Any>,
    val onOpenAccount: () -> Unit,
    val ipv6State: State<Any>,
    val darkModeState: State<Any>,
    val notificationsState: State<Any>,
) {
    /**
     * Because this is an operator invoke, a caller can use an instance like a composable function,
     * for example content(innerPadding).
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The padding comes after the background, so the brush fills the whole area including the
        // inset region, while the children stay inside it.
        Box(
            modifier = Modifier.fillMaxSize().background(brush).padding(padding),
            contentAlignment = Alignment.TopStart,
        ) {
            // The horizontal and vertical padding comes after verticalScroll, so it becomes part
            // of the scrolled content and scrolls along with the cards.
            Column(
                modifier =
                    Modifier.fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SectionTitle("Giao thức")
                // Reading the value here, not inside the card, ties this scope's recomposition to
                // protocolState.
                SettingsCard { ProtocolContent(protocolState.value) }
                Spacer(Modifier.height(20.dp))

                SectionTitle("Kết nối")
                SettingsCard {
                    ConnectionContent(
                        onOpenSplitTunnel,
                        autoConnectState.value,
                        killSwitchState.value,
                    )
                }
                Spacer(Modifier.height(20.dp))

                SectionTitle("Tài khoản & Hỗ trợ")
                SettingsCard { AccountContent(onOpenAccount) }
                Spacer(Modifier.height(20.dp))

                SectionTitle("Mạng")
                SettingsCard { NetworkContent(ipv6State.value) }
                Spacer(Modifier.height(20.dp))

                SectionTitle("Giao diện")
                SettingsCard { AppearanceContent(darkModeState.value, notificationsState.value) }

                // The final section has no 20dp spacer. The larger 32dp gap sets the footer apart
                // from the cards.
                Spacer(Modifier.height(32.dp))
                // The Column aligns its children to the start, so fillMaxWidth is what lets
                // TextAlign.Center center the footer across the full width.
                Text(
                    text = "SampleApp © 2026",
                    color = Color.White.copy(alpha = 0.4f),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                )
            }
        }
    }
}
