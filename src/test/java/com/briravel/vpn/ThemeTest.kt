/*
 * Checks that switching dark mode off in settings brings the app back in the light theme. It logs
 * in, launches MainActivity and confirms night mode, then taps the settings icon and the dark-mode
 * row. It then polls the activity's configuration until night mode reads NO or ten seconds pass.
 */
package com.briravel.vpn

import android.content.res.Configuration
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AccountApiStub
import unnamed.AuthRepository

/** Alone in its class (a JVM of its own): the settings live as long as the process, as on a device. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ThemeTest {
    private val stub = AccountApiStub.shared

    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun turningDarkModeOffReCreatesTheScreenInTheLightTheme() {
        runBlocking { AuthRepository.login("member@example.com", "member-password", false) }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Only the night bits of uiMode are compared; the mask drops the other mode bits.
        scenario.onActivity { assertEquals(Configuration.UI_MODE_NIGHT_YES, it.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) }
        rule.onNodeWithContentDescription("Cài đặt").performClick()
        // performScrollTo brings the row into view first, since it may lie below the 640dp-high
        // screen that the qualifiers set.
        rule.onNodeWithText("Chế độ tối").performScrollTo().performClick()

        // The effect re-creates the activity; wait for the new one.
        var night = Configuration.UI_MODE_NIGHT_YES
        val end = System.currentTimeMillis() + 10_000
        while (night != Configuration.UI_MODE_NIGHT_NO && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            // waitForIdle lets Compose and the main looper settle before each read, and onActivity
            // reads the scenario's current activity, so the re-created one is seen.
            rule.waitForIdle()
            scenario.onActivity { night = it.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK }
        }
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night)
    }
}
