/*
 * Drives the app through AppDriver, launching MainActivity as the launcher or a VIEW link does,
 * then tapping, opening links and delivering intents, and checks what results: shown fragments,
 * texts, the selected tab, requested permissions and the stored market. The local SettingsServer
 * stays off until a test starts it, so the first test meets the network dialog, while the others
 * call returningUser before launching. Fragment checks walk the whole fragment tree, since tab
 * screens sit in child fragment managers.
 */
package com.teldevo.ui.screens.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.injection.LocalConfig
import app.session3.TabsFragment
import com.teldevo.AppDriver
import com.teldevo.MainApplication
import com.teldevo.R
import com.teldevo.bottomnav.BottomNavigationView
import com.teldevo.ui.screens.frontdoor.FrontDoorFragment
import java.net.URI
import orders.OrdersFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.SettingsServer

/**
 * The app's start (job 1), its tabs (job 2) and the links it is opened with (jobs 3 to 10), as a
 * user meets them: MainActivity from the launcher or a link, with the local server.
 */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()
    private val port = URI(LocalConfig(app).baseUrl).port
    /**
     * Null until a test starts it; close() only closes a server that was started.
     */
    private var server: SettingsServer? = null
    private val driver = AppDriver(app)

    @After
    fun close() {
        // Activities are finished and the main looper drained before the server is closed.
        driver.finishAll()
        shadowOf(Looper.getMainLooper()).idle()
        server?.close()
    }

    /** A user who answered the consent landing on an earlier run, with the server up. */
    private fun returningUser() {
        // The port comes from the app's own base URL, so the app's requests reach this server.
        server = SettingsServer.start(port)
        // Written to the "consent" preferences the consent check reads, and committed
        // synchronously before launch.
        app.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("version", "1").commit()
    }

    /**
     * A launcher intent, or a VIEW intent for the link; no BROWSABLE category is added here.
     */
    private fun launch(link: String? = null) = driver.launch(
        if (link == null) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER) else Intent(Intent.ACTION_VIEW, Uri.parse(link)),
    )

    /**
     * Depth first: each fragment is followed by its children, so a TabsFragment holding a
     * FrontDoorFragment gives [TabsFragment, FrontDoorFragment].
     */
    private fun fragments(fragments: List<Fragment> = driver.activity.supportFragmentManager.fragments): List<Fragment> =
        fragments.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    /**
     * Resumed and visible, so a fragment kept in the manager behind another tab does not count.
     */
    private inline fun <reified T : Fragment> shown() = fragments().filterIsInstance<T>().any { it.isResumed && it.isVisible }

    /**
     * Needs exactly one TabsFragment; the index is zero-based, and the assertions below expect
     * Search at 0, the conversation at 2 and Bookings at 3.
     */
    private fun selectedTab() = fragments().filterIsInstance<TabsFragment>().single().requireView()
        .requireViewById<BottomNavigationView>(R.id.tfBottomNavigation).currentItemPosition

    @Test
    fun settingsLoadAtStartAndTheNetworkDialogRetriesThem() {
        // Launched with no server, so every settings load fails.
        launch()
        // The failed loads are retried before the dialog shows; a busy machine takes longer.
        driver.until { driver.texts().takeIf { it.containsAll(listOf("No connection", "Retry")) } }

        // Started only after the dialog shows, so it is Retry that loads the settings.
        server = SettingsServer.start(port)
        driver.tap("Retry")

        // Settings loaded: the first run goes on to the consent landing.
        assertEquals("USD", app.environmentSettings.currency)
        assertTrue(driver.texts().toString(), "Your data, your choice" in driver.texts())
    }

    @Test
    fun tabsFollowTheFlagsTapsAndTheActivitysIntents() {
        returningUser()
        launch()
        assertTrue(shown<FrontDoorFragment>())
        assertTrue(driver.texts().containsAll(listOf("Search", "Favourites", "Assistant", "Bookings", "Profile")))

        driver.tap("Bookings")
        assertTrue(shown<OrdersFragment>())

        // Each intent is delivered to the running activity, which moves to the matching tab.
        driver.deliver(MainActivity.createSearchIntent(app))
        assertEquals(0, selectedTab())
        assertTrue(shown<FrontDoorFragment>())
        driver.deliver(MainActivity.createConversationIntent(app))
        assertEquals(2, selectedTab())
        driver.deliver(MainActivity.createOrdersIntent(app))
        assertEquals(3, selectedTab())
    }

    @Test
    fun optInLinksAskForTheirPermission() {
        returningUser()
        // The requested permission is read from the activity's Robolectric shadow.
        launch("teldevo://settings/notification/optin")
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(driver.activity).lastRequestedPermission.requestedPermissions.toList())

        driver.open("teldevo://settings/location/optin")
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), shadowOf(driver.activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun linkOfAnotherMarketOffersTheSwitch() {
        returningUser()
        launch("teldevo://search?market=DE")
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Switch country?", "Stay here", "Switch to DE")))

        driver.tap("Stay here")
        // Staying keeps the current market id "us"; the link's DE is a country code, not a market
        // id.
        assertEquals("us", app.environmentSettings.marketId)
    }

    @Test
    fun switchLandsInTheLinksMarketWhereItsLinksAreNotAskedAgain() {
        returningUser()
        launch("teldevo://search?location=loc-zermatt&market=GB")
        driver.tap("Switch to GB")
        // GB in the link maps to the market id "uk".
        assertEquals("uk", app.environmentSettings.marketId)

        // The second GB link matches the market now in use, so no switch is offered.
        driver.open("teldevo://search?location=loc-barcelona&market=GB")
        assertTrue(driver.texts().toString(), "Switch country?" !in driver.texts())
    }

    @Test
    fun frontDoorAndUnknownLinksEndOnTheTabs() {
        returningUser()
        launch("teldevo://home?pageGroup=frontdoor")
        assertTrue(shown<FrontDoorFragment>())

        driver.tap("Bookings")
        // An unknown link opened from the Bookings tab still ends on the tabs.
        driver.open("teldevo://nowhere/page")
        assertTrue(shown<TabsFragment>())
    }
}
