/*
 * Compose tests of the main screen, run with ShadowGoBackend and a fixed screen size. Each test
 * logs in through AuthRepository before launching MainActivity, and after it every launched
 * scenario is closed and the user logged out. The tests cover parsing cached profiles, a chosen
 * server surviving an activity restart, search, ping badges, the ten-minute refresh limit, VPN
 * consent with an expired account, and the paid-plan and server checks on connect.
 */
package com.briravel.vpn

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import stubs.AccountApiStub
import stubs.ShadowGoBackend
import unnamed.AuthPreferences
import unnamed.AuthRepository
import unnamed.ProfileStore

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoBackend::class], qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {
    private val stub = AccountApiStub.shared
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun useTunServers() {
        useTunProfiles()
    }

    @After
    fun logOut() {
        scenarios.forEach { it.close() }
        runBlocking { AuthRepository.logout() }
    }

    private fun start(user: String = "demo@example.com", password: String = "demo-password"): ActivityScenario<MainActivity> {
        // Logging in before the launch means the activity starts with a saved user.
        runBlocking { AuthRepository.login(user, password, false) }
        return ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }
    }


    private fun openServerList(): ActivityScenario<MainActivity> {
        val scenario = start()
        rule.waitForText("Tự động chọn máy chủ")
        // Opens the server list, then waits for one of its entries to show that it has loaded.
        rule.onNodeWithText("Tự động chọn máy chủ").performClick()
        rule.waitForText("Việt Nam")
        return scenario
    }


    @Test
    fun aMalformedCachedServerLeavesTheOthers() {
        // The cached array holds a bare number between two objects, and loading must skip it and
        // keep ids 1 and 2 in order.
        ProfileStore.profilesPrefs.value.edit()
            .putString("profiles", """[{"id":1,"host":"127.0.0.1"}, 5, {"id":2,"host":"127.0.0.1"}]""").commit()
        // Clearing loaded makes getProfiles read the edited preference value.
        ProfileStore.loaded = false
        assertEquals(listOf(1L, 2L), ProfileStore.getProfiles().map { it.id })
    }

    @Test
    fun pickingAServerSelectsItAndKeepsItAcrossARestart() {
        openServerList()
        rule.onNodeWithText("Singapore").assertExists()
        rule.onNodeWithText("Việt Nam").performClick()
        rule.onNodeWithText("Hà Nội 1").performClick()
        // The chosen name appears with its flag emoji in front.
        rule.waitForText("🇻🇳 Hà Nội 1")

        scenarios.forEach { it.close() }
        // Closing every scenario, resetting loaded and relaunching checks that the selection was
        // persisted and not only held in memory.
        ProfileStore.loaded = false
        scenarios += ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("🇻🇳 Hà Nội 1")
    }

    @Test
    fun searchNarrowsTheListAndSaysWhenNothingMatches() {
        openServerList()
        // The search field is matched as the node with a set-text action.
        rule.onNode(hasSetTextAction()).performTextInput("Singa")
        rule.waitForText("Singapore 1")
        assertEquals(0, rule.onAllNodesWithText("Việt Nam").fetchSemanticsNodes().size)
        // The text is added to what is already there, so the query becomes "Singazzz".
        rule.onNode(hasSetTextAction()).performTextInput("zzz")
        rule.waitForText("Không tìm thấy máy chủ phù hợp")
    }

    @Test
    fun pingBadgesShowATimeForAServerThatAnswersAndAFailureForOneThatDoesNot() {
        openServerList()
        rule.onNodeWithText("Việt Nam").performClick()
        rule.waitForText(" ms")
        // The opened group is expected to show one badge with a time and one with a dash.
        rule.waitForText("—")
    }

    @Test
    fun theListRefreshesAtMostEveryTenMinutes() {
        // Entering the main screen refreshed; ten minutes on, the list's button refreshes again.
        val scenario = openServerList()
        val prefs = AuthPreferences.prefs()
        // Moving the last refresh back by exactly ten minutes lets the button refresh again, and a
        // refresh rewrites the timestamp to within the last minute.
        prefs.edit().putLong("last_refresh_ms", System.currentTimeMillis() - 600_000L).commit()
        rule.onNodeWithContentDescription("Làm mới").performClick()
        // waitForIdle inside the condition lets Compose settle before each check.
        rule.waitUntil(10_000) { rule.waitForIdle(); System.currentTimeMillis() - prefs.getLong("last_refresh_ms", 0L) < 60_000L }
        // Coming back to the main screen asks again, within the ten minutes.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("để làm mới lại")
    }

    @Test
    fun connectAsksForConsentAndIsRefusedForAnExpiredAccount() {
        val scenario = start()
        rule.waitForText("Chưa kết nối")
        val consent = Intent("android.net.vpn.SETTINGS")
        // A non-null prepare result means consent is needed, so connect starts that intent for a
        // result.
        ShadowVpnService.setPrepareResult(consent)
        rule.clickConnect()
        // Cancelled consent must stop connect before the account check, so no message appears.
        scenario.onActivity { shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null) }
        rule.waitForIdle()
        assertEquals(0, rule.onAllNodesWithText("Tài khoản đã hết hạn").fetchSemanticsNodes().size)

        rule.clickConnect()
        // Granted consent lets connect go on to the account check, which refuses this account.
        scenario.onActivity { shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, Activity.RESULT_OK, null) }
        rule.waitForText("Tài khoản đã hết hạn")
        // The notice goes 3 s later.
        Thread.sleep(3000); rule.waitForIdle()
        // The message is removed on a timer, which is why real time is slept before this wait.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Tài khoản đã hết hạn").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun connectNeedsAPaidPlanThenAServer() {
        // This account starts without a paid plan. After makePaid and a fresh login, connect moves
        // on to asking for a server.
        start("member@example.com", "member-password")
        rule.waitForText("Chưa kết nối")
        // Consent is already granted, so connect goes straight to its own checks.
        ShadowVpnService.setPrepareResult(null)
        rule.clickConnect()
        rule.waitForText("Bạn cần nâng cấp lên gói trả phí để sử dụng")

        stub.makePaid("member@example.com")
        runBlocking { AuthRepository.login("member@example.com", "member-password", false) }
        rule.clickConnect()
        rule.waitForText("Vui lòng chọn server")
    }
}
