/*
 * Opens LogWindow under Robolectric and checks that its text view shows DataStorage's log content.
 * After a log-update broadcast sent to this package, the view should show the new stored content.
 * The text view is found as the first child of the scroll container under the content root.
 */
package com.briravel.vpn

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Apart from OldScreensTest: VpnConnector's receiver lives on the first test's application. */
@RunWith(RobolectricTestRunner::class)
class LogWindowTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun logWindowShowsTheStoredLogAsUpdatesArrive() {
        val storage = DataStorage.getInstance(app)
        storage.updateLogContent("first line\n")
        val window = Robolectric.buildActivity(LogWindow::class.java).setup().get()
        val scroll = window.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        fun shown() = (scroll.getChildAt(0) as TextView).text.toString()
        assertEquals("first line\n", shown())

        storage.updateLogContent("first line\nsecond line\n")
        // setPackage makes the broadcast explicit to this app. The extra carries only the new
        // line, but the view is expected to show the full stored log.
        app.sendBroadcast(Intent("briravel.api.update.log.action").setPackage(app.packageName)
            .putExtra("briravel.api.broadcast.message", "second line"))
        ShadowLooper.idleMainLooper()
        assertEquals("first line\nsecond line\n", shown())
    }
}
