/*
 * Drives the fragment-based home, account and app filter screens, and receipt verification, inside
 * MainActivity under Robolectric. Each test first writes the DataStorage fields it depends on,
 * then host() attaches a fragment over the activity. Assertions then read views by id and the
 * navController's current route. Work that finishes on other threads is awaited with waitUntil,
 * which keeps idling the main looper so that UI updates posted there actually run. The shared
 * AccountApiStub's paidPurchases set is what the last test adds to before it expects a purchase to
 * be stored.
 */
package com.briravel.vpn

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.Window
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.briravel.vpn.fragments.AccountFragment
import com.briravel.vpn.fragments.AppfilterFragment
import com.briravel.vpn.fragments.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.AccountApiStub
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class OldScreensTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val stub = AccountApiStub.shared
    private val storage = DataStorage.getInstance(app)

    /** MainActivity on its main route with [fragment] shown over it, as the older host showed its screens. */
    private fun host(fragment: Fragment): MainActivity {
        // commit() writes synchronously, so the token and username are already saved when setup()
        // builds the activity.
        app.getSharedPreferences("briravel_auth", 0).edit()
            .putString("auth_token", "demo@example.com").putString("username", "demo@example.com").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously over android.R.id.content, so its view
        // exists as soon as host returns and can be read at once.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /**
     * Polls done for up to ten seconds and fails with what as the message. Each pass sleeps 50 ms
     * to give background threads time, then idles the main looper so that whatever they posted
     * runs before done is checked again.
     */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { what }
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * The !! makes a missing view id fail the test right here instead of surfacing later as a
     * null.
     */
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id)!!.performClick()

    /** A pack-1 OpenVPN server, chosen. */
    private fun chooseServer() {
        // Stores a server entry first and then points every current-server field at it, so the
        // screens find a complete selection under the same address.
        storage.updateVpnServer("198.51.100.1", 1, "Tokyo 1", "198.51.100.1", "JP", 1, "", "10.8.0.1", "")
        storage.updateCurrentServer("198.51.100.1")
        storage.updateCurrentServerName("Tokyo 1")
        storage.updateCurrentServerCountry("jp")
        storage.updateCurrentServerPack(1)
    }

    @Test
    fun homeShowsTheSelectedServerAndStateAndItsLocationOpensTheServerList() {
        chooseServer()
        // Removing the account after choosing the server leaves a server selected but no account,
        // which is the case in which the connect button leads to login.
        storage.removeAccount()
        val home = HomeFragment()
        val activity = host(home)

        assertEquals("Tokyo 1", home.text(R.id.location_server_selected))
        assertEquals("JP", home.text(R.id.location_country_selected))
        assertEquals("Chưa kết nối", home.text(R.id.status_state))
        assertEquals("KẾT NỐI", home.text(R.id.connection_btn))

        // Not logged in: the button sends the host to its sign-in place.
        home.click(R.id.connection_btn)
        ShadowLooper.idleMainLooper()
        assertEquals("login", activity.navController.currentDestination?.route)
        // The fragment list is empty after navigating, so a fresh HomeFragment has to be added
        // before the location row can be clicked.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())

        val home2 = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home2).commitNow()
        home2.click(R.id.location_selected)
        ShadowLooper.idleMainLooper()
        assertEquals("server_list", activity.navController.currentDestination?.route)
    }

    @Test
    fun homeRefusesToConnectToAServerAboveTheAccountPack() {
        storage.updateSSLAccount("demo@example.com", "demo-password")
        storage.updateAccountInfo(0, 0, "2000-01-01", 1, "demo@example.com", "0")
        chooseServer()
        val home = HomeFragment()
        host(home)

        // No looper idling happens between the click and the checks, so the refusal dialog must
        // already be showing and the state must still be IDLE immediately after the click.
        home.click(R.id.connection_btn)

        assertEquals("Vui lòng nâng cấp tài khoản để dùng máy chủ này",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertEquals(VpnState.IDLE, storage.vpnState)
    }

    @Test
    fun homeShowsAnErrorReportedFromAnotherThreadOnTheUiThread() {
        val home = HomeFragment()
        host(home)
        // What HomeFragment's VPN state listener calls, reported as the connector's threads do.
        var failure: Throwable? = null
        // The call runs on a plain thread, and anything it throws is captured so that the test
        // fails on the assertion below instead of dying inside the thread. The dialog is only
        // checked after the main looper has been idled, which means the UI work has been posted to
        // the main thread.
        thread { try { home.reloadVpnStatus(VpnState.ERROR, "Connection fail") } catch (e: Throwable) { failure = e } }.join()
        ShadowLooper.idleMainLooper()
        assertEquals(null, failure)
        assertEquals("Connection fail", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun accountShowsTheStoredAccountAndImproveGoesHome() {
        storage.updateSSLAccount("demo@example.com", "demo-password")
        // With this end date the screen shows the unlimited label instead of a date, and the
        // expiry note stays invisible.
        storage.updateAccountInfo(1, 0, "0000-00-00", 1, "demo@example.com", "5000")
        storage.updateLastReloadAccount()
        val account = AccountFragment()
        val activity = host(account)

        assertEquals("demo@example.com", account.text(R.id.account_username))
        assertEquals("Cao cấp", account.text(R.id.account_username_type))
        assertEquals("BriraVel VPN Cao cấp", account.text(R.id.account_type_value))
        assertEquals("Không giới hạn", account.text(R.id.account_enddate_value))
        assertEquals("Đang hoạt động", account.text(R.id.account_status_value))
        assertEquals("5000 VND", account.text(R.id.account_xu_value))
        assertEquals(View.INVISIBLE, account.requireView().findViewById<View>(R.id.noteLayout)!!.visibility)

        account.click(R.id.improve_btn)
        ShadowLooper.idleMainLooper()
        assertEquals(2, storage.defaultTab)
        assertEquals("main", activity.navController.currentDestination?.route)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun accountTypeComesFromVipAndGameAndAPassedEndDateShowsTheNote() {
        storage.updateSSLAccount("demo@example.com", "demo-password")
        storage.updateLastReloadAccount()
        // vip, game, end date -> type shown, expired note shown
        val cases = listOf(
            Triple(1, 1, "2000-01-01") to ("Game VIP" to View.VISIBLE),
            Triple(0, 0, "2099-12-31") to ("Cơ bản" to View.INVISIBLE),
            Triple(0, 1, "2099-12-31") to ("Miễn phí" to View.INVISIBLE),
            Triple(0, 0, "2000-01-01") to ("Miễn phí" to View.VISIBLE),
        )
        // Each case hosts a fresh activity and fragment so that each one reads the info just
        // stored. For example, vip 1 and game 1 with a past end date show the Game VIP label and a
        // visible note, while vip 0 and game 1 with a future date show the free label and keep the
        // note hidden. The fourth argument is 0 here, and every case expects the same status text,
        // unlike the active status the previous test expects with 1.
        for ((fields, shown) in cases) {
            storage.updateAccountInfo(fields.first, fields.second, fields.third, 0, "", "0")
            val account = AccountFragment()
            host(account)
            assertEquals(shown.first, account.text(R.id.account_username_type))
            assertEquals(fields.third, account.text(R.id.account_enddate_value))
            assertEquals("Đã khóa", account.text(R.id.account_status_value))
            assertEquals(shown.second, account.requireView().findViewById<View>(R.id.noteLayout)!!.visibility)
        }
    }

    @Test
    fun accountRefreshMenuReloadsTheAccountFromTheApi() {
        storage.updateSSLAccount("member@example.com", "member-password")
        storage.updateLastReloadAccount()
        val account = AccountFragment()
        val activity = host(account)
        val menu = RoboMenu(activity)
        // Passing a RoboMenu to onCreatePanelMenu fills it with the options the activity and its
        // hosted fragment add, without needing a real toolbar.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        assertEquals("Làm mới", menu.getItem(0).title.toString())

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0))
        // The reload finishes off the main thread. The stored email changing to the signed-in one
        // is taken as the sign that the answer has been saved, and the stored end date is checked
        // after that.
        waitUntil("account not reloaded") { storage.accountEmail == "member@example.com" }
        assertEquals("2099-12-31 23:59:59", storage.accountEnddate)
    }

    /**
     * Registers a package with the shadow PackageManager. Only packages installed with internet
     * set get a granted INTERNET request. The uid is 10000 plus the label length, for example
     * 10004 for Maps.
     */
    private fun install(packageName: String, label: String, internet: Boolean) {
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo().also {
            it.packageName = packageName
            it.processName = packageName
            it.nonLocalizedLabel = label
            it.uid = 10_000 + label.length
        }
        if (internet) {
            info.requestedPermissions = arrayOf(android.Manifest.permission.INTERNET)
            info.requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        }
        shadowOf(app.packageManager).installPackage(info)
    }

    @Test
    fun appFilterListsInternetAppsAndBrowsersSearchesAndKeepsTheChoice() {
        install("com.example.maps", "Maps", internet = true)
        install("com.example.mail", "Mail", internet = true)
        install("com.example.notes", "Notes", internet = false)
        install("org.mozilla.firefox", "Firefox", internet = false)
        val filter = AppfilterFragment()
        val activity = host(filter)
        val list = filter.requireView().findViewById<ListView>(android.R.id.list)!!
        // Despite its name, this returns the package names of the adapter's items, in adapter
        // order.
        fun labels() = (0 until list.adapter.count).map { (list.adapter.getItem(it) as ApplicationInfo).packageName }
        // The load thread is done by now; the list changes only on the UI thread, where the ListView is told.
        Thread.sleep(300)
        assertEquals(list.count, list.adapter.count)
        waitUntil("apps not listed") { list.adapter.count > 0 }
        // Notes has no internet permission and is not a browser, so it is left out. Firefox is
        // listed without an INTERNET request, and the three shown appear in label order: Firefox,
        // Mail, Maps.
        assertEquals(listOf("org.mozilla.firefox", "com.example.mail", "com.example.maps"), labels())
        assertEquals("Chỉ các ứng dụng được chọn đi qua VPN", filter.text(R.id.default_allow_text))

        val menu = RoboMenu(activity)
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        val search = menu.findItem(R.id.app_search_widget).actionView as SearchView
        // The uppercase query MA still keeps Mail and Maps and drops Firefox, so the matching
        // ignores case.
        search.setQuery("MA", false)
        waitUntil("list not filtered") { list.adapter.count == 2 }
        assertEquals(listOf("com.example.mail", "com.example.maps"), labels())

        // Position 1 of the filtered list is Maps. Clicking it saves the choice to
        // appFilterAllowedApps straight away, with no looper idling in between.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        assertEquals(listOf("com.example.maps"), storage.appFilterAllowedApps)
    }

    /**
     * Runs the receipt task with the activity as both arguments. Only the token differs between
     * calls, and whether it is in stub.paidPurchases decides the outcome.
     */
    private fun verify(activity: MainActivity, token: String) = DoVerifyReceipt(activity, activity).execute(
        "member@example.com", "order-1", app.packageName, "vip_month", "2026-12-16", "0", "", token, "1797292800000")

    @Test
    fun purchaseVerificationIsRefusedUnlessTheStandInApprovedIt() {
        storage.updateSSLAccount("member@example.com", "member-password")
        storage.updateAccountInfo(0, 0, "2000-01-01", 1, "member@example.com", "0")
        val activity = host(AccountFragment())

        verify(activity, "token-unpaid")
        // The answer dialog only appears after the task's background work finishes, so the test
        // polls for it instead of asserting at once.
        waitUntil("no answer") { ShadowDialog.getLatestDialog() != null }
        assertEquals("Purchase not verified", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(0, storage.accountVip)
        assertEquals("main", activity.navController.currentDestination?.route)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())

        // Adding the token to the paid set is what lets the second verification succeed and raise
        // accountVip to 1.
        stub.paidPurchases += "token-paid"
        verify(activity, "token-paid")
        waitUntil("purchase not stored") { storage.accountVip == 1 }
    }
}
