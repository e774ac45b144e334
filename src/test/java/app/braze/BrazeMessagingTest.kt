package app.braze

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import api.MainApi
import api.RetrofitFactory
import app.injection.LocalConfig
import app.search2.SearchFetcher
import com.braze.enums.inappmessage.ClickAction
import com.braze.models.inappmessage.InAppMessageSlideup
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.teldevo.MainApplication
import com.teldevo.ui.screens.main.MainActivity
import java.net.URI
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import com.teldevo.ui.screens.order.OrderFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.SettingsServer

/**
 * Job 11: a Braze push delivered to the messaging service the manifest declares for Firebase's
 * messaging events becomes a notification, and opening it routes its link in MainActivity through
 * the app's deep-link chain; Braze's in-app message events reach the app's tracker.
 */
@RunWith(RobolectricTestRunner::class)
class BrazeMessagingTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val server = SettingsServer.start(URI(LocalConfig(app).baseUrl).port)
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val bookingLink = "teldevo://teldevo/user/bookings/42"

    @After
    fun stopServer() = server.close()

    /** Runs the main looper until [done], giving Braze's and the server's background work time. */
    private fun settle(done: () -> Boolean = { false }) {
        repeat(60) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
    }

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    /** Hands [data] to the service the manifest names for Firebase's messaging events, as Firebase does. */
    @Suppress("UNCHECKED_CAST")
    private fun deliver(vararg data: Pair<String, String>) {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = app.packageManager.resolveService(event, 0)!!.serviceInfo.name
        val service = Robolectric.buildService(Class.forName(name) as Class<Service>).create().get()
        (service as FirebaseMessagingService).onMessageReceived(RemoteMessage(bundleOf(*data)))
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun openingAPushRoutesItsLinkInTheApp() {
        val activity = launch()

        deliver("_ab" to "true", "t" to "Your stay", "a" to "See your booking", "uri" to bookingLink)
        settle { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        assertEquals("Your stay", notification.extras.getString(Notification.EXTRA_TITLE))

        val open = shadowOf(notification.contentIntent).savedIntent
        Robolectric.buildActivity(Class.forName(open.component!!.className) as Class<Activity>, open).setup()
        settle { activity.supportFragmentManager.fragments.any { it is OrderFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is OrderFragment })
    }

    @Test
    fun aMessageWithoutBrazesKeyShowsNothing() {
        deliver("t" to "Your stay", "a" to "See your booking", "uri" to bookingLink)
        settle()
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun theTokenIsKeptForTheMarketItWasSentFor() {
        launch()
        val settings = app.environmentSettings
        val mainApi = RetrofitFactory(settings).create().create(MainApi::class.java)

        runBlocking { SearchFetcher(mainApi, settings, app.userSession, app.userAgent).fetch("token-1") }

        val kept = URL("${LocalConfig(app).baseUrl}/api/app/tokens?market=${settings.marketId}").readText()
        assertEquals("{\"tokens\":[\"token-1\"]}", kept)
    }

    @Test
    fun inAppMessageEventsAreTrackedWithTheirFields() {
        val listener = BrazeInAppMessageManager.getInstance().inAppMessageManagerListener
        val events = app.tracker.observeEvents().test()
        val message = InAppMessageSlideup().apply {
            this.message = "Summer deals"
            extras = mapOf("campaign" to "summer")
            setClickBehavior(ClickAction.URI, Uri.parse(bookingLink))
        }

        assertTrue(listener.onInAppMessageClicked(message))
        // A button without a link is left to Braze.
        assertFalse(listener.onInAppMessageButtonClicked(message, MessageButton(JSONObject("""{"id":2,"text":"Later"}"""))))
        listener.onInAppMessageDismissed(message)

        val params = events.values().map { it.params.params }.filter { it["name"] == "braze_in_app" }
        assertEquals(listOf("click", "click", "dismiss"), params.map { it["action"] })
        assertEquals(listOf(bookingLink, null, null), params.map { it["property"] })
        assertEquals(listOf(null, "2", null), params.map { it["label"] })
        params.forEach {
            assertEquals("interaction", it["category"])
            assertEquals("summer", it["itemId"])
        }
    }
}
