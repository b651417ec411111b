/*
 * Shows the server list screen: it reads the shared view model's state, filters servers by the
 * search text, groups them into country sections by the flag at the start of each name, and
 * renders those sections as collapsible headers in one lazy list. Expansion state lives in a map
 * that the header clicks, the selected-server effect and the search effect all write to, and the
 * list layout reads from it. Rows start their own ping requests when composed and show the result
 * as a colored latency badge. Tapping a row connects through the view model and then calls the
 * back callback.
 */
package unnamed

import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briravel.vpn.briravel.ping.PingResult
import com.briravel.vpn.briravel.ui.main.MainViewModel
import kotlinx.coroutines.launch

@Composable
fun ServerListScreen(
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // The cast throws if the composition is hosted outside a ComponentActivity; passing the
    // activity as owner scopes the view model to it, so other screens using the same owner get the
    // same instance.
    val activity = context as ComponentActivity
    val viewModel = androidx.lifecycle.viewmodel.compose.viewModel<MainViewModel>(activity)
    
    
    val listStateFlow = viewModel.stateFlow
    
    val state by listStateFlow.collectAsState()
    
    val pingTracker = viewModel.pingTracker
    
    var searchQuery by remember { mutableStateOf("") }
    
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    
    // Recomputed only when the server list or the query changes; a server matches if its name or
    // its host contains the query, ignoring case, and a blank query keeps the full list.
    val servers = remember(state.servers, searchQuery) {
        if (searchQuery.isBlank()) state.servers 
        else state.servers.filter { 
            it.name.contains(searchQuery, ignoreCase = true) || 
            it.host.contains(searchQuery, ignoreCase = true) 
        }
    }
    
    // Builds an ordered map from country to its servers: group by flag prefix, derive a two-letter
    // code from the flag, map it to a display name, and sort the servers inside each group by id.
    val grouped = remember(servers) {
        servers.groupBy { server -> flagOf(server.name) }
            .map { (flag, servers) ->
                 val countryCode = flag.takeIf { it.isNotEmpty() && it != "🌐" }?.let { emoji ->
                     try {
                        val cp1 = emoji.codePointAt(0)
                        if (cp1 in 0x1F1E6..0x1F1FF) {
                            // Each regional indicator takes two chars, so the second code point
                            // starts after the first; for example, with 0x1F1FB and 0x1F1F3,
                            // subtracting 0x1F1E6 gives 21 and 13, which map to 'V' and 'N' and
                            // give "VN".
                            val idx1 = 0 + Character.charCount(cp1)
                            val cp2 = emoji.codePointAt(idx1)
                            if (cp2 in 0x1F1E6..0x1F1FF) {
                                 "${(cp1 - 0x1F1E6 + 'A'.code).toChar()}${(cp2 - 0x1F1E6 + 'A'.code).toChar()}"
                            } else "??"
                        } else "??"
                     } catch (e: Exception) { "??" }
                 } ?: "??"
                 
                 // Codes without an entry are shown as the raw two-letter code, and "??" gets its
                 // own label so it can be placed last.
                 val countryName = when (countryCode.uppercase()) {
                    "VN" -> "Việt Nam"
                    "SG" -> "Singapore"
                    "US" -> "Hoa Kỳ"
                    "UK", "GB" -> "Anh"
                    "JP" -> "Nhật Bản"
                    "KR" -> "Hàn Quốc"
                    "DE" -> "Đức"
                    "FR" -> "Pháp"
                    "NL" -> "Hà Lan"
                    "TH" -> "Thái Lan"
                    "AU" -> "Úc"
                    "HK" -> "Hồng Kông"
                    "IT" -> "Ý"
                    "IN" -> "Ấn Độ"
                    "CA" -> "Canada"
                    "ID" -> "Indonesia"
                    "TW" -> "Đài Loan"
                    "MY" -> "Malaysia"
                    "PH" -> "Philippines"
                    "RU" -> "Nga"
                    "BR" -> "Brazil"
                    "CZ" -> "Cộng hòa Séc"
                    "TR" -> "Thổ Nhĩ Kỳ"
                    "PL" -> "Ba Lan"
                    "RO" -> "Romania"
                    "UA" -> "Ukraine"
                    "ES" -> "Tây Ban Nha"
                    "SE" -> "Thụy Điển"
                    "CH" -> "Thụy Sĩ"
                    "MX" -> "Mexico"
                    "NO" -> "Na Uy"
                    "HU" -> "Hungary"
                    "DK" -> "Đan Mạch"
                    "FI" -> "Phần Lan"
                    "AT" -> "Áo"
                    "BE" -> "Bỉ"
                    "AR" -> "Argentina"
                    "ZA" -> "Nam Phi"
                    "EG" -> "Ai Cập"
                    "NZ" -> "New Zealand"
                    "AE" -> "UAE"
                    "SA" -> "Ả Rập Xê Út"
                    "IL" -> "Israel"
                    "IE" -> "Ireland"
                    "PT" -> "Bồ Đào Nha"
                    "GR" -> "Hy Lạp"
                    "??" -> "Khác"
                    else -> countryCode
                 }

                 ServerCountry(countryCode, flag, countryName) to servers.sortedBy { it.id }
             }
             .sortedWith(
                 compareBy<Pair<ServerCountry, List<ServerItem>>>(
                     { it.first.code == "??" },
                     { it.first.name }
                 )
             )
             .toMap()
    }
    
    
    // Keyed by country; a missing entry counts as collapsed, and nothing here ever removes
    // entries.
    val expandedCountries = remember { mutableStateMapOf<ServerCountry, Boolean>() }
    
    val listState = rememberLazyListState()
    
    // Held in remember, so the jump to the selected server happens at most once while this screen
    // stays in composition, even if the selection or grouping changes later.
    var hasScrolledToSelected by remember { mutableStateOf(false) }
    
    val scope = rememberCoroutineScope()
    
    
    // Remembering these lambdas keeps the same function instances across recompositions while
    // viewModel and onBack stay the same, so rows receive unchanged callback parameters.
    val onRequestPing = remember(viewModel) { { server: ServerItem -> viewModel.ping(server) } }
    val onServerClick = remember(viewModel, onBack) {
        { server: ServerItem ->
            viewModel.connect(server)
            onBack()
        }
    }

    // Expand the country of the selected server and scroll to it once.
    LaunchedEffect(state.selectedId, grouped) {
        // Walks the groups in list order, adding one slot per header plus the rows of expanded
        // groups, which matches how the LazyColumn below lays out items; the header of the group
        // containing the selected server is the scroll target.
        val selectedId = state.selectedId ?: return@LaunchedEffect
        if (hasScrolledToSelected) return@LaunchedEffect
        var index = 0
        for ((country, countryServers) in grouped) {
            if (countryServers.any { it.id == selectedId }) {
                expandedCountries[country] = true
                hasScrolledToSelected = true
                listState.scrollToItem(index)
                return@LaunchedEffect
            }
            // Groups before the selected one keep their current expansion state, so index counts
            // their rows only if they are already expanded; the selected group's own expansion
            // only adds rows after its header.
            index += 1 + if (expandedCountries[country] == true) countryServers.size else 0
        }
    }
    
    
    // While searching, show every matching country expanded.
    LaunchedEffect(searchQuery, grouped) {
        // Every matching group is expanded while text is present; clearing the query does not
        // collapse them again.
        if (searchQuery.isNotBlank()) {
            grouped.keys.forEach { expandedCountries[it] = true }
        }
    }
    
    Scaffold(
        topBar = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
                Box(Modifier.weight(1f)) {
                    // The landscape flag only reduces the search bar's vertical padding; it does
                    // not request keyboard focus.
                    SearchBar(
                        query = searchQuery,
                        onQueryChange = { searchQuery = it },
                        focused = isLandscape
                    )
                }
                IconButton(onClick = { viewModel.refresh() }) {
                    Icon(Icons.Filled.Refresh, contentDescription = "Làm mới")
                }
            }
        },
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                when {
                    // An empty source list offers a retry through refresh, while an empty filtered
                    // list means only the search found nothing.
                    state.servers.isEmpty() -> EmptyState(onRetry = { viewModel.refresh() })
                    servers.isEmpty() -> SearchEmptyState(searchQuery)
                    else -> LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState
                    ) {
                        // Tracks the absolute position of each header in the lazy list, one item
                        // for the header plus one per visible row, so a header click can scroll to
                        // itself.
                        var index = 0
                        grouped.forEach { (country, countryServers) ->
                            val headerIndex = index
                            val expanded = expandedCountries[country] == true
                            // The flag is the grouping key, so it is unique per header and keeps
                            // each header's scroll position and state stable when groups change.
                            item(key = country.flag) {
                                CountryHeader(
                                    info = country,
                                    serverCount = countryServers.size,
                                    expanded = expanded,
                                    selected = countryServers.any { it.id == state.selectedId },
                                    onClick = {
                                        expandedCountries[country] = !expanded
                                        if (!expanded) {
                                            // Scrolls only when the group is being opened;
                                            // headerIndex and expanded are captured from this
                                            // composition, so the click toggles against the state
                                            // that was drawn.
                                            scope.launch { listState.animateScrollToItem(headerIndex) }
                                        }
                                    }
                                )
                            }
                            if (expanded) {
                                items(countryServers, key = { it.id }) { server ->
                                    ServerRow(
                                        server = server,
                                        selected = server.id == state.selectedId,
                                        controller = pingTracker,
                                        onRequestPing = onRequestPing,
                                        onClick = onServerClick
                                    )
                                }
                            }
                            // Must advance exactly like the items emitted above, or later
                            // headerIndex values would point at the wrong item.
                            index += 1 + if (expanded) countryServers.size else 0
                        }
                    }
                }
            }
        }
    )
}

@Composable
fun CountryHeader(
    info: ServerCountry,
    serverCount: Int,
    expanded: Boolean,
    selected: Boolean,
    onClick: () -> Unit
) {
    // A selected group, one containing the selected server, gets the primary container color and
    // heavier text so it stands out even when collapsed.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 3.dp),
        shape = RoundedCornerShape(12.dp),
        color = if (selected)
            MaterialTheme.colorScheme.primaryContainer
        else
            MaterialTheme.colorScheme.surfaceVariant
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(info.flag, fontSize = 18.sp)
            Spacer(Modifier.width(10.dp))
            Text(
                info.name,
                modifier = Modifier.weight(1f),
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium
            )
            Text("$serverCount", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            Spacer(Modifier.width(8.dp))
            // The arrow glyph only reflects the expanded flag; the toggling itself happens in the
            // caller's onClick.
            Text(if (expanded) "▾" else "▸", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Composable
fun EmptyState(onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Chưa có máy chủ nào", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 16.sp)
        Spacer(Modifier.height(16.dp))
        // Retrying calls whatever action the caller passes, which on this screen is the view
        // model's refresh.
        Button(onClick = onRetry) { Text("Thử lại") }
    }
}

@Composable
fun PingBadge(result: PingResult?) {
    // A missing result, a loading state and an idle state all show the same placeholder, so a row
    // looks the same before its first ping and while it is running.
    when (result?.status) {
        null, PingStatus.LOADING, PingStatus.IDLE -> {
            Text("…", color = MaterialTheme.colorScheme.onSurfaceVariant.copy(.5f), fontSize = 12.sp)
        }
        PingStatus.FAILED -> {
            Text("—", color = MaterialTheme.colorScheme.error.copy(.7f), fontSize = 12.sp)
        }
        PingStatus.OK -> {
            // Falls back to 0 if an OK result has no latency, which would then fall in the lowest
            // band.
            val avg = result?.latencyMs ?: 0
            // Three bands by latency: below 100 ms, from 100 up to 249 ms, and 250 ms or more; for
            // example 180 ms gets the middle color.
            val color = when {
                avg < 100 -> Color(0xFF10B981)
                avg < 250 -> Color(0xFFF59E0B)
                else -> Color(0xFFEF4444)
            }
            Text("$avg ms", color = color, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        }
    }
}

@Composable
fun ServerRow(
    server: ServerItem,
    selected: Boolean,
    controller: PingTracker,
    onRequestPing: (ServerItem) -> Unit,
    onClick: (ServerItem) -> Unit
) {
    val id = server.id
    // The flow is created once per server id and collected with a null start value, so the badge
    // shows the placeholder until the tracker emits.
    val result by remember(id) { controller.pingStatus(server) }.collectAsState(initial = null)

    
    // Runs when the row enters composition and again if its id changes; since the lazy list
    // disposes rows that scroll away, scrolling a row back into view requests a new ping.
    LaunchedEffect(id) {
        onRequestPing(server)
    }

    // Server name without its leading flag emoji
    val displayName = remember(server.name) {
        // Strips only a two-indicator flag or a leading globe emoji; a name with any other start
        // is kept as is apart from trimming.
        server.name.removePrefix(flagOf(server.name)).trim()
    }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 2.dp, end = 12.dp, bottom = 2.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable { onClick(server) },
        color = if (selected) MaterialTheme.colorScheme.primary.copy(alpha = 0.12f) else Color.Transparent
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = displayName,
                modifier = Modifier.weight(1f),
                fontSize = 14.sp,
                fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
            )
            // The badge is redrawn whenever the collected ping result changes, without recomposing
            // the parent list.
            PingBadge(result)
        }
    }
}

@Composable
fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    focused: Boolean
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = if (focused) 4.dp else 8.dp),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(imageVector = Icons.Filled.Search, contentDescription = null)
            // A single-line field that sends every edit straight to the caller; the text shown is
            // always the query passed in.
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 10.dp),
                singleLine = true,
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp
                )
            )
        }
    }
}

@Composable
fun SearchEmptyState(query: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)
        )
        Spacer(Modifier.height(12.dp))
        Text("Không tìm thấy máy chủ phù hợp", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(4.dp))
        // Repeats the user's search text in quotes so they can see what produced no matches.
        Text("Cho từ khóa: \"$query\"", color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f), fontSize = 13.sp)
    }
}

/**
 * Returns the leading pair of regional indicator symbols as the flag, or the globe emoji when the
 * string is empty or does not start with such a pair.
 */
fun flagOf(raw: String): String {
    if (raw.isEmpty()) return "🌐"
    return try {
        val cp = raw.codePointAt(0)
        if (cp in 0x1F1E6..0x1F1FF) { // regional indicator
            val len = Character.charCount(cp)
            
            // A string holding only one indicator makes this read go past the end and throw, which
            // the catch below turns into the globe fallback.
            val cp2 = raw.codePointAt(len)
            if (cp2 in 0x1F1E6..0x1F1FF) {
                val len2 = Character.charCount(cp2)
                // For a name such as "🇸🇬 Singapore" both indicators take two chars each, so the
                // flag returned is the first four chars of the string.
                raw.substring(0, len + len2)
            } else "🌐"
        } else "🌐"
    } catch (_: Exception) {
        "🌐"
    }
}
