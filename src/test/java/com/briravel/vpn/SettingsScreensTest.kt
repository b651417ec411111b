/*
 * Exercises the Compose screens under Robolectric with a logged-in member. It covers the settings
 * switches and protocol choice, split tunnelling, the account screen and logout, and the
 * accountState calculation. logIn resets profiles and settings, logs in through AuthRepository,
 * launches MainActivity and waits for the disconnected status text. logOut stops the WireGuard
 * tunnel, closes every launched scenario and logs out, so no session or running tunnel carries
 * into the next test. ShadowGoBackend keeps the last WireGuard config a tunnel was started with,
 * and the split tunnel test reads it back.
 */
package com.briravel.vpn

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.res.Configuration
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.briravel.vpn.briravel.api.model.AccountInfo
import com.briravel.vpn.briravel.api.model.WgServerData
import com.briravel.vpn.briravel.settings.TunnelMode
import com.briravel.vpn.briravel.ui.account.accountState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.AccountApiStub
import stubs.ShadowGoBackend
import unnamed.AppSettings
import unnamed.AuthPreferences
import unnamed.AuthRepository
import unnamed.ProfileStore
import unnamed.TrafficUsage
import unnamed.WireGuardTunnel

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoBackend::class], qualifiers = "w360dp-h640dp-xhdpi")
class SettingsScreensTest {
    private val stub = AccountApiStub.shared
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Kept so that logOut can close every activity launched, whichever code launched it.
     */
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun logIn() {
        useTunProfiles()
        // Tunnel mode, tunnel packages and dark mode are reset before every test, so the split
        // tunnel test always starts in all-apps mode with no packages.
        AppSettings.tunnelMode.value = TunnelMode.ALL_APPS
        AppSettings.setTunnelPackages(emptySet())
        AppSettings.setDarkMode(true)
        // runBlocking makes the login finish before the activity is launched.
        runBlocking { AuthRepository.login("member@example.com", "member-password", true) }
        scenarios += ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Chưa kết nối")
    }

    @After
    fun logOut() {
        // The tunnel is stopped before the scenarios close; the split tunnel test starts one
        // directly.
        WireGuardTunnel.stopTunnel()
        scenarios.forEach { it.close() }
        runBlocking { AuthRepository.logout() }
    }


    @Test
    fun settingsShowEverySectionAndSaveEachSwitch() {
        rule.onNodeWithContentDescription("Cài đặt").performClick()
        // Scrolling to a title fails if no node shows it, so this loop proves all five sections
        // exist.
        for (title in listOf("Giao thức", "Kết nối", "Tài khoản & Hỗ trợ", "Mạng", "Giao diện")) {
            rule.onNodeWithText(title).performScrollTo()
        }
        // Each switch is clicked once. The asserts show that four of them end on where their
        // default is off, and notifications ends off where its default is on.
        for (title in listOf("Tự động kết nối", "Kill switch", "Chặn quảng cáo", "IPv6", "Thông báo")) {
            rule.onNodeWithText(title).performScrollTo().performClick()
        }
        rule.waitForIdle()
        val prefs = AppSettings.getPrefs()
        // Each check needs the saved preference and the in-memory state to agree.
        assertTrue(prefs.getBoolean("auto_connect", false) && AppSettings.autoConnectState.value)
        assertTrue(prefs.getBoolean("kill_switch", false) && AppSettings.killSwitchState.value)
        assertTrue(prefs.getBoolean("block_ads", false) && AppSettings.blockAdsState.value)
        assertTrue(prefs.getBoolean("ipv6", false) && AppSettings.ipv6State.value)
        assertFalse(prefs.getBoolean("notifications", true) || AppSettings.notificationsState.value)
        // IPv6 is switched back off so that later tests do not inherit it through the shared
        // AppSettings.
        AppSettings.setIpv6(false)
    }

    @Test
    fun choosingWireGuardChangesTheServerList() {
        // WireGuard's list, then, back to TUN within the ten minutes, TUN's own list again.
        for ((protocol, country) in listOf("wireguard" to "Nhật Bản", "tun" to "Việt Nam")) {
            // The expected country differs per protocol, so seeing it in the server picker proves
            // the list was reloaded for the protocol just chosen.
            rule.onNodeWithContentDescription("Cài đặt").performClick()
            rule.onNodeWithText(if (protocol == "tun") "TUN" else "WireGuard").performClick()
            assertEquals(protocol, AppSettings.getPrefs().getString("vpn_protocol", null))
            // onActivity runs the back press on the activity's own thread.
            scenarios.last().onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.waitForText("Tự động chọn máy chủ")
            rule.onNodeWithText("Tự động chọn máy chủ").performClick()
            rule.waitForText(country)
            scenarios.last().onActivity { it.onBackPressedDispatcher.onBackPressed() }
        }
    }

    @Test
    fun splitTunnelListsSearchesAndSavesAppsThatReachBothTunnels() {
        // Both packages are installed without an INTERNET request, yet the list is expected to
        // show them.
        for ((name, label) in listOf("org.example.browser" to "Browser", "org.example.chat" to "Chat")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label }
            })
        }
        rule.onNodeWithText("Tất cả ứng dụng dùng SampleVPN").performClick()
        rule.onNodeWithText("Chỉ app chọn").performClick()
        rule.waitForText("Browser")
        // The search box is the only node that accepts text input. The query cha keeps Chat, with
        // its package name shown, and Browser disappears.
        rule.onNode(hasSetTextAction()).performTextInput("cha")
        rule.waitForText("org.example.chat")
        assertEquals(0, rule.onAllNodesWithText("Browser").fetchSemanticsNodes().size)
        rule.onNodeWithText("Chat").performClick()
        rule.waitForIdle()

        assertEquals("whitelist", AppSettings.getPrefs().getString("tunnel_mode", null))
        assertEquals("org.example.chat", AppSettings.getPrefs().getString("tunnel_packages", null))
        // Starting the tunnel directly, without the connect button, lets the test read the config
        // the backend received and check that only the chosen package is included.
        WireGuardTunnel.startTunnel(WgServerData(21, "Tokyo 1", "127.0.0.1", "Japan", 51820))
        assertEquals(setOf("org.example.chat"), ShadowGoBackend.lastConfig!!.`interface`.includedApplications)
        // Polls for up to five seconds until every stored profile proxies individual apps and
        // names only the chosen package.
        rule.waitUntil(5_000) { ProfileStore.getProfiles().isNotEmpty() && ProfileStore.getProfiles().all { it.proxyApps && it.individual == "org.example.chat" } }
    }

    @Test
    fun theAccountScreenShowsTheAccountAndLogoutReturnsToLogin() {
        rule.onNodeWithContentDescription("Tài khoản").performClick()
        rule.waitForText("me***m")
        rule.onNodeWithText("31/12/2099", substring = true).assertExists()
        rule.onNodeWithText("1.00 GB").assertExists()

        // Logout empties AuthPreferences completely, not just the saved username, and returns to
        // the login screen.
        rule.onNodeWithContentDescription("Đăng xuất").performClick()
        rule.waitForText("Đăng nhập để tiếp tục")
        assertNull(AuthPreferences.savedUsername())
        assertTrue(AuthPreferences.prefs().all.isEmpty())
    }

    @Test
    fun theAccountStateCountsDaysUsageAndExpiry() {
        val day = 86_400_000L
        // now comes from the same parser used for stored dates, so days and expiry are computed on
        // matching values.
        val now = AccountManagerDates.parse("2030-01-01 00:00:00")
        // The end date is ten days after now. Usage of 536870912 out of 1073741824 bytes is half
        // the limit, giving usageFraction 0.5 and 512.00 MB remaining.
        val info = AccountInfo(endDate = "2030-01-11 00:00:00", game = "1", email = "someone@example.com",
            userTotalTrafficInMonth = "536870912", trafficLimit = "1073741824")
        val state = accountState(info, null, "someone", now)
        assertEquals(10L, state.daysLeft)
        // Game set to 1 with an unexpired end date yields the GAME VIP plan.
        assertEquals("GAME VIP", state.plan)
        // Masking keeps the first two letters and the last one, so someone becomes so***e. The
        // subtitle keeps the first two letters of the email's local part and then the whole
        // domain.
        assertEquals("so***e", state.displayName)
        assertEquals("so***@example.com", state.subtitle)
        assertEquals(0.5f, state.usageFraction)
        assertEquals("512.00 MB", state.remainingText)

        // Twelve days later the end date has passed, so expired is true and plan is empty. Usage
        // at the full limit gives a fraction of 1.
        val later = accountState(info, TrafficUsage(1073741824, 0), "someone", now + 12 * day)
        assertTrue(later.expired)
        assertEquals("", later.plan)
        assertEquals(1f, later.usageFraction)
        // A traffic limit of 0 is treated as unlimited.
        assertTrue(accountState(info.copy(trafficLimit = "0"), null, null, now).unlimited)
    }

    private object AccountManagerDates {
        /**
         * The !! fails fast if the text does not parse as a date.
         */
        fun parse(date: String) = unnamed.AccountManager.parseDateMillis(date)!!
    }
}
