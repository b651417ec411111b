/*
 * Checks the consent path. When VpnService.prepare asks for consent, connect opens VpnActivity
 * with the connect action. Once that activity gets an OK result for its consent request, the
 * connector ends in CONNECTED.
 */
package com.briravel.vpn

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnActivityTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val states = mutableListOf<VpnState>()

    @Test
    fun withoutConsentVpnActivityAsksForItThenConnects() {
        val connector = sockConnector(app, states)
        // A non-null prepare intent means consent has not been given yet.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.SETTINGS"))
        connector.connect(false)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(VpnActivity::class.java.name, started.component!!.className)
        assertEquals("connect", started.getStringExtra("briravel.api.action"))

        val activity = Robolectric.buildActivity(VpnActivity::class.java, started).setup().get()
        val consent = shadowOf(activity).nextStartedActivityForResult
        // Cleared before the result arrives, so a later prepare reports consent as given.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        // Runs the work posted to the main looper before the last state is read.
        ShadowLooper.idleMainLooper()
        assertEquals(VpnState.CONNECTED, states.last())
    }
}
