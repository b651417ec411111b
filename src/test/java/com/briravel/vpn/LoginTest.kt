/*
 * Compose UI tests of login and logout against AccountApiStub, whose failing set chooses which
 * calls fail; @After empties that set so each test starts with every call succeeding. They cover a
 * successful login saving the user, the account and WgCreds, refused and empty logins, a server
 * that cannot be reached, a failing login call, a cancelled request, and logout clearing
 * preferences and unregistering the device. logIn finds the fields and the button by their label
 * text.
 */
package com.briravel.vpn

import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.security.MessageDigest
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AccountApiStub
import unnamed.AccountPrefs
import unnamed.AuthPreferences
import unnamed.AuthRepository
import unnamed.BriraVelApiClient
import unnamed.LoginSuccess
import unnamed.WgCreds

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val stub = AccountApiStub.shared

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun reachStubAgain() {
        stub.failing = emptySet()
    }

    private fun logIn(user: String, password: String) {
        rule.onNodeWithText("Tên đăng nhập").performTextInput(user)
        rule.onNodeWithText("Mật khẩu").performTextInput(password)
        rule.onNodeWithText("Đăng nhập").performClick()
    }


    @Test
    fun logInOpensTheMainRouteAndSavesTheAccount() {
        logIn("demo@example.com", "demo-password")

        // Waits up to 10 s for that login-screen text to be gone, the sign that the main route has
        // replaced login.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Đăng nhập để tiếp tục").fetchSemanticsNodes().isEmpty() }
        assertEquals("demo@example.com", AuthPreferences.savedUsername())
        assertEquals("1001", AuthPreferences.prefs().getString("user_id", null))
        assertEquals("1001", AccountPrefs.currentAccount.get()?.accountId)
        assertEquals("10.66.0.2", WgCreds.cached?.addresses)
        // A login through the UI does not keep the password, while AuthRepository.login with true
        // as third argument does, as the logout test checks.
        assertNull(AuthPreferences.prefs().getString("password", null))
    }

    @Test
    fun refusedLoginShowsTheCodesMessage() {
        logIn("demo@example.com", "wrong-password")
        rule.waitForText("Thông tin đăng nhập không chính xác")
        // A refused login saves no username.
        assertNull(AuthPreferences.savedUsername())
    }

    @Test
    fun emptyFieldsAreRefusedByTheServer() {
        // Clicks with both fields left empty.
        rule.onNodeWithText("Đăng nhập").performClick()
        rule.waitForText("Tài khoản hoặc mật khẩu không được để trống")
    }

    @Test
    fun unreachableServerGivesNoKey() {
        // A set holding "*" and a set holding only "/api-login" are expected to give different
        // messages, one for no server reached and one for a network error on login.
        stub.failing = setOf("*")
        logIn("demo@example.com", "demo-password")
        rule.waitForText("Không thể kết nối tới server. Vui lòng thử lại sau.")
    }

    @Test
    fun failedLoginCallIsANetworkError() {
        stub.failing = setOf("/api-login")
        logIn("demo@example.com", "demo-password")
        rule.waitForText("Lỗi mạng. Kiểm tra kết nối và thử lại.")
    }

    @Test
    fun aCancelledRequestGivesNoResult() {
        var result: Any? = null
        runBlocking {
            // The block never finishes within the test. Cancelling the job after 100 ms must leave
            // result unassigned.
            val job = launch { result = BriraVelApiClient.requestWithFallback { delay(10_000) } }
            delay(100)
            job.cancelAndJoin()
        }
        assertNull(result)
    }

    @Test
    fun logoutClearsWhatLoginSavedAndUnregistersTheDevice() {
        // true as the third argument keeps the password in AuthPreferences, which the next
        // assertion checks.
        val result = runBlocking { AuthRepository.login("demo@example.com", "demo-password", true) }
        assertTrue(result is LoginSuccess)
        assertEquals("demo-password", AuthPreferences.prefs().getString("password", null))

        runBlocking { AuthRepository.logout() }

        assertTrue(AuthPreferences.prefs().all.isEmpty())
        assertTrue(AccountPrefs.prefs().all.isEmpty())
        assertNull(WgCreds.cached)
        val androidId = Settings.Secure.getString(rule.activity.contentResolver, "android_id") ?: "unknown"
        // The expected device id is the lowercase hex MD5, 32 chars, of the username followed by
        // ANDROID_ID, or "unknown" when that is null; the stub must have received it paired with
        // the username.
        val device = MessageDigest.getInstance("MD5").digest("demo@example.com$androidId".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertTrue(stub.unregistered.contains(device to "demo@example.com"))
    }
}
