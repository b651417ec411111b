/*
 * Declares the navigation graph and a theme-change effect. Screens get navigation lambdas rather
 * than the controller. Login and logout pop the previous root, so Back can't cross the login
 * boundary. The effect compares the current dark-theme value with the last one applied and
 * re-creates the activity only when the value has changed.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.briravel.vpn.briravel.ui.account.AccountScreen
import com.briravel.vpn.briravel.ui.login.LoginScreen
import kotlinx.coroutines.CoroutineScope

/** The app's routes. */
@Composable
fun AppNavHost(navController: NavHostController, startDestination: String) {
    NavHost(navController, startDestination) {
        composable("login") {
            // popUpTo("login") with inclusive removes the login screen, so main becomes the root
            // after a successful login.
            LoginScreen(onLoginSuccess = {
                navController.navigate("main") { popUpTo("login") { inclusive = true } }
            })
        }
        composable("main") {
            MainScreen(
                onNavigateToServers = { navController.navigate("server_list") },
                onNavigateToSettings = { navController.navigate("settings") },
                onNavigateToAccount = { navController.navigate("account") },
                onNavigateToFilters = { navController.navigate("split_tunnel") },
                onLogout = { navController.navigate("login") { popUpTo("main") { inclusive = true } } },
            )
        }
        composable("server_list") { ServerListScreen(onBack = { navController.popBackStack() }) }
        composable("settings") {
            SettingsScreen(
                onBack = { navController.popBackStack() },
                onOpenSplitTunnel = { navController.navigate("split_tunnel") },
                onOpenAccount = { navController.navigate("account") },
            )
        }
        composable("split_tunnel") { SplitTunnelScreen(onBack = { navController.popBackStack() }) }
        composable("account") {
            AccountScreen(
                onBack = { navController.popBackStack() },
                onLogout = { navController.navigate("login") { popUpTo("main") { inclusive = true } } },
            )
        }
    }
}

/** MainActivity applies the theme in attachBaseContext, so a changed setting re-creates it. */
fun ThemeChangeEffect(
    context: Context,
    darkTheme: State<Boolean>,
    lastDarkTheme: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    if (darkTheme.value != lastDarkTheme.value) {
        // The value is recorded first, so a repeated run with the same setting does nothing; a
        // context that isn't an Activity is left alone.
        lastDarkTheme.value = darkTheme.value
        (context as? Activity)?.recreate()
    }
}
