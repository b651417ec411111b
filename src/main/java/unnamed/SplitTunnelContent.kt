/*
 * Builds the split tunnel screen body: a full-size box filled with the brush and inset by the
 * given padding holds a column with a header and a summary, both driven by appListState. When
 * showSearch is set, a search field bound to searchText follows. Below the field exactly one of
 * four views appears, checked in order: a spinner while loading, the error text, an empty-list
 * notice, or the app list. The state holders are read during composition, so writing them from
 * elsewhere recomposes the screen.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class SplitTunnelContent(
    val brush: Brush,
    val showSearch: Boolean,
    val apps: List<*>,
    val selectionState: State<*>,
    val appListState: State<SplitTunnelState>,
    val searchText: MutableState<String>,
    val isLoading: MutableState<Boolean>,
    val errorMessage: MutableState<String?>
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        Box(modifier = Modifier.fillMaxSize().background(brush).padding(padding)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // remember keeps one SettingsUpdateHandler(5) across recompositions instead of
                // creating a new one on every pass.
                SplitTunnelHeader(appListState.value, remember { SettingsUpdateHandler(5) })
                SplitTunnelSummary(appListState.value)
                if (showSearch) {
                    // The remembered lambda writes the typed text straight into searchText, and
                    // the field reads it back on the next recomposition.
                    AppSearchField(searchText.value, remember { { value: String -> searchText.value = value } })
                    // Loading takes priority: if isLoading and errorMessage are both set, only the
                    // spinner shows.
                    if (isLoading.value) {
                        Box(
                            modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(color = Color.White)
                        }
                    } else if (errorMessage.value != null) {
                        Box(
                            modifier = Modifier.fillMaxWidth().padding(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The message is appended to a fixed prefix, and the null check above
                            // keeps the word null out of the text.
                            Text(
                                "L\u1ed7i load \u1ee9ng d\u1ee5ng: " + errorMessage.value,
                                color = Color(0xFFEF4444),
                                fontSize = 13.sp
                            )
                        }
                    } else if (apps.isEmpty()) {
                        // The empty notice checks the apps list passed into this class, after the
                        // loading and error cases have been ruled out.
                        Box(
                            modifier = Modifier.fillMaxWidth().padding(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "Kh\u00f4ng t\u00ecm th\u1ea5y \u1ee9ng d\u1ee5ng n\u00e0o",
                                color = Color.White.copy(alpha = 0.5f),
                                fontSize = 14.sp
                            )
                        }
                    } else {
                        // The row content is rebuilt only when apps or the selectionState object
                        // changes, and other recompositions reuse the remembered rows.
                        AppList(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                            content = remember(apps, selectionState) { appRows(apps, selectionState) }
                        )
                    }
                }
            }
        }
    }
}
