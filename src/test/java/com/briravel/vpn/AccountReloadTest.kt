/*
 * Robolectric test that the check-account broadcast makes the receiver fetch the account from the
 * stubbed API and write its end date and VIP level into DataStorage. The fetch finishes
 * asynchronously, so the test polls for up to 10 s before checking the stored fields.
 */
package com.briravel.vpn

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.AccountApiStub

@RunWith(RobolectricTestRunner::class)
class AccountReloadTest {
    private val stub = AccountApiStub.shared

    @Test
    fun checkAccountReloadsTheEncryptedAccountFromTheApi() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val storage = DataStorage.getInstance(app)
        storage.updateSSLAccount("demo@example.com", "demo-password")

        BroadcastIntentReceiver().onReceive(app, Intent(BroadcastIntentReceiver.CHECK_ACCOUNT_BROADCAST))

        val end = System.currentTimeMillis() + 10_000
        while (storage.accountEmail != "demo@example.com") {
            check(System.currentTimeMillis() < end) { "account not reloaded" }
            Thread.sleep(50)
            // Robolectric holds work posted to the main looper until it is idled, so each round
            // lets those callbacks run.
            ShadowLooper.idleMainLooper()
        }
        assertEquals("2025-01-31 23:59:59", storage.accountEnddate)
        assertEquals(0, storage.accountVip)
    }
}
