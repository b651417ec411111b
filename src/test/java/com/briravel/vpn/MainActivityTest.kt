/*
 * Robolectric tests of MainActivity start-up. They check that the saved dark_mode setting picks
 * the night mode, that a ComposeView is the content, and that the start route depends on whether
 * the auth preferences hold a saved user. The route is read from the saved instance state of a
 * freshly created activity by searching its nested bundles for navigation destination ids.
 */
package com.briravel.vpn

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppContextHolder

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun startShowsComposeContentInTheSavedTheme() {
        assertEquals(app, AppContextHolder.application)
        app.getSharedPreferences("briravel_settings", 0).edit().putBoolean("dark_mode", false).commit()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // 0x30 masks the night bits of uiMode, the same bits as UI_MODE_NIGHT_MASK.
        assertEquals(Configuration.UI_MODE_NIGHT_NO, activity.resources.configuration.uiMode and 0x30)
        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is ComposeView)
    }

    @Test
    fun startRouteIsLoginWithoutSavedUserAndMainWithOne() {
        assertEquals(routeId("login"), startRouteId())

        app.getSharedPreferences("briravel_auth", 0).edit()
            .putString("auth_token", "user@example.com").putString("username", "user@example.com").commit()
        assertEquals(routeId("main"), startRouteId())
    }

    /**
     * Navigation gives a route destination the hash of this URI form as its id, so the same hash
     * identifies the route.
     */
    private fun routeId(route: String) = "android-app://androidx.navigation/$route".hashCode()

    /** The destination on top of the saved navigation back stack of a freshly started MainActivity. */
    private fun startRouteId(): Int? {
        val state = Bundle()
        Robolectric.buildActivity(MainActivity::class.java).setup().saveInstanceState(state)
        // The last id found is taken as the top entry, and null means none was saved.
        return destinationIds(state).lastOrNull()
    }

    /**
     * Walks bundles and lists recursively, collecting every int stored under the destination-id
     * key; any other value adds nothing.
     */
    private fun destinationIds(value: Any?): List<Int> = when (value) {
        is Bundle -> value.keySet().flatMap { key ->
            if (key == "nav-entry-state:destination-id") listOf(value.getInt(key)) else destinationIds(value.get(key))
        }
        is List<*> -> value.flatMap { destinationIds(it) }
        else -> emptyList()
    }
}
