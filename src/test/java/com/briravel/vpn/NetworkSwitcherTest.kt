/*
 * Checks that NetworkSwitcher's reported network type tracks whatever ConnectivityManager reports
 * as the active network. It does this by swapping the Robolectric shadow's active NetworkInfo and
 * asking the same switcher instance after each change. Because that one instance gives three
 * different answers, the switcher must read the current info on every call rather than fix the
 * type when it is created.
 */
package com.briravel.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkSwitcherTest {
    @Test
    fun theCurrentNetworkTypeFollowsTheActiveNetwork() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val switcher = NetworkSwitcher.getInstance(context)

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals(NetworkSwitcher.NetworkType.WIFI, switcher.determineCurrentNetworkType())

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        // A connected mobile network maps to LTE; there is no separate mobile value to expect.
        assertEquals(NetworkSwitcher.NetworkType.LTE, switcher.determineCurrentNetworkType())

        // With no active network at all, the result is NONE rather than an exception.
        connectivity.setActiveNetworkInfo(null)
        assertEquals(NetworkSwitcher.NetworkType.NONE, switcher.determineCurrentNetworkType())
    }
}
