/*
 * Shows whatever MainActivity displays after an optional login and optional taps. It draws the
 * window's decor view into a bitmap saved as a PNG, then walks the unmerged semantics tree and
 * prints every non-blank text. The compose rule launches the activity, so the login runs first and
 * each tap then waits for its node before clicking the first match.
 */
package com.briravel.vpn

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.AccountApiStub
import stubs.ShadowGoBackend

/**
 * The start command (README): starts the account API stand-in, then App and MainActivity, writes
 * the screen shown to target/screen.png and prints its visible text. Optionally, as a user would:
 * -Dlogin=user:password logs in on the login screen, -Dtap=text1,text2 taps the nodes showing those
 * texts (or so described) in turn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowGoBackend::class], qualifiers = "w360dp-h640dp-xhdpi")
class ShowScreen {
    /**
     * Kept so that the stub's url can be printed at the end.
     */
    private val stub = AccountApiStub.shared

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun show() {
        // The login value is split at its first colon, so a:b:c logs in as user a with password
        // b:c.
        System.getProperty("login")?.let { login ->
            rule.onNodeWithText("Tên đăng nhập").performTextInput(login.substringBefore(':'))
            rule.onNodeWithText("Mật khẩu").performTextInput(login.substringAfter(':'))
            rule.onNodeWithText("Đăng nhập").performClick()
            // Login counts as done once the login prompt text is gone, within ten seconds.
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Đăng nhập để tiếp tục").fetchSemanticsNodes().isEmpty() }
        }
        System.getProperty("tap")?.split(',')?.forEach { text ->
            val node = hasText(text, substring = true) or hasContentDescription(text)
            rule.waitUntil(10_000) { rule.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodes(node)[0].performClick()
        }
        // Sleeps a second and then waits for idle before drawing, so the last tap's effects are on
        // screen.
        Thread.sleep(1000)
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        // NATIVE graphics mode makes draw produce real pixels; the bitmap takes the decor view's
        // laid-out size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target directory must already
        // exist for outputStream to open the file.
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Account API stand-in at ${stub.url}")
        println("Screen written to ${file.absolutePath}")
        println("Visible text:")
        printText(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
    }

    private fun printText(node: SemanticsNode) {
        // Both display text and editable text are collected, since text fields carry their current
        // value as EditableText.
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        texts.filter { it.isNotBlank() }.forEach { println("  $it") }
        // Recursion is depth-first, so texts print in tree order.
        node.children.forEach { printText(it) }
    }
}
