/*
 * Builds the app's root UI: it picks the start screen from stored login data, gives the nav
 * controller to the hosting MainActivity, and wraps the navigation host in a Material theme that
 * follows AppSettings.darkModeState.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController
import com.briravel.vpn.MainActivity

@Composable
fun AppContent() {
    val context = LocalContext.current
    val navController = rememberNavController()
    (context as? MainActivity)?.navController = navController

    // Without keys, this is computed once while the composable stays in composition, so a later
    // login or logout does not change the start screen.
    val isLoggedIn = remember {
        val prefs = AuthPreferences.prefs()
        val savedToken = prefs.getString("auth_token", null)

        // Both a non-empty token and a non-empty saved username are required; a token alone still
        // leads to the login screen.
        !savedToken.isNullOrEmpty() && !AuthPreferences.savedUsername().isNullOrEmpty()
    }


    val startDestination = if (isLoggedIn) "main" else "login"

    val darkThemeState = AppSettings.darkModeState.collectAsState()
    val lastDarkTheme = remember { mutableStateOf(darkThemeState.value) }

    // Keyed on the dark-mode value, so the effect restarts each time the setting changes.
    LaunchedEffect(
        darkThemeState.value,
        ThemeChangeEffect(context, darkThemeState, lastDarkTheme)
    )

    AppTheme(darkThemeState.value) {
        AppNavHost(navController, startDestination)

    }
}

@Composable
fun AppTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    // Only primary, onPrimary, background and surface are set here; every other role keeps the
    // Material default for that scheme.
    MaterialTheme(
        colorScheme = if (darkTheme) {
            darkColorScheme(
                primary = Color(0xFF42A5F5),
                onPrimary = Color.White,
                background = Color(0xFF121212),
                surface = Color(0xFF1E1E1E)
            )
        } else {
            lightColorScheme(
                primary = Color(0xFF1976D2),
                onPrimary = Color.White,
                background = Color(0xFFFAFAFA),
                surface = Color.White
            )
        },
        content = content
    )
}
