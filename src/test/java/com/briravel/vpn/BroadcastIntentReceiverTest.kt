/*
 * Drives BroadcastIntentReceiver through boot, restart and turn-on, recording the states in the
 * list handed to sockConnector. With the restart-on-boot preference set and VPN consent already
 * granted, boot should connect. Restart should wait for the network and schedule an alarm whose
 * pending intent carries the turn-on action, and delivering that intent by hand should connect
 * again.
 */
package com.briravel.vpn

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVpnService

/** One test: VpnConnector is one per process, as the receiver finds it. */
@RunWith(RobolectricTestRunner::class)
class BroadcastIntentReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun bootConnectsAndRestartWaitsForTheNetworkThenTurnsTheVpnOnAgain() {
        val states = mutableListOf<VpnState>()
        sockConnector(app, states)
        // A null prepare result means consent is already given, so no consent activity is started.
        ShadowVpnService.setPrepareResult(null)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("restartvpnonboot", true).commit()
        val receiver = BroadcastIntentReceiver()

        receiver.onReceive(app, Intent("android.intent.action.BOOT_COMPLETED"))
        ShadowLooper.idleMainLooper()
        assertEquals(VpnState.CONNECTED, states.last())

        receiver.onReceive(app, Intent(BroadcastIntentReceiver.RESTART_VPN_BROADCAST))
        assertEquals(VpnState.WAITING_FOR_NET, states.last())
        // Robolectric does not fire the alarm, so the test reads back the intent saved in its
        // pending intent and passes it to onReceive directly.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        val turnOn = shadowOf(alarm.operation).savedIntent
        assertEquals(BroadcastIntentReceiver.TURN_ON_VPN_BROADCAST, turnOn.action)

        receiver.onReceive(app, turnOn)
        ShadowLooper.idleMainLooper()
        assertEquals(VpnState.CONNECTED, states.last())
    }
}
