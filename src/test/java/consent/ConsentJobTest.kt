package consent

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.teldevo.AppGraph
import com.teldevo.MainApplication
import com.teldevo.ui.screens.main.MainActivity
import com.teldevo.ui.screens.main.MainViewModel
import consent.landing.ConsentLandingFragment
import consent.landing.ConsentLandingViewModel.ConsentLandingEvent
import consent.preferences.ConsentPreferencesFragment
import consent.preferences.ConsentPreferencesViewModel.Event
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.SettingsServer

/**
 * Job 70: the app started as a user starts it, in the EU, on a first run: MainActivity's consent
 * check opens the consent landing; its answer, or the one given in the preferences it opens, is
 * stored and the start goes on to the tabs (their route waits while the activity is stopped: the
 * tabs have tests of their own), and the next start goes straight on.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentJobTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()
    private val server = SettingsServer.start(SettingsServer.DEFAULT_PORT)
    private val controller = run {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("de")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
        Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
    }
    private val activity = controller.get()

    @After
    fun stop() {
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        server.close()
    }

    /** Runs the main looper, giving the app's background work time to answer, until [done] gives a value. */
    private fun <T : Any> runUntil(done: () -> T?): T {
        repeat(200) {
            done()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        fail("timed out")
        error("")
    }

    private inline fun <reified F> shown() = runUntil { activity.supportFragmentManager.fragments.filterIsInstance<F>().singleOrNull() }

    private fun runUntilTabs() = runUntil { activity.viewModel.uiState.value.takeIf { it == MainViewModel.MainState.Loaded } }

    private val stored get() = app.getSharedPreferences("consent", Context.MODE_PRIVATE).all

    @Test
    fun acceptingOnTheLandingGoesOnToTheTabsAndTheNextStartGoesStraightThere() {
        val landing = shown<ConsentLandingFragment>()
        assertTrue(landing.viewModel.stateFlow.value.isFromEu)

        controller.pause().stop()
        landing.viewModel.onEvent(ConsentLandingEvent.AcceptAll)
        runUntilTabs()
        assertTrue(ConsentService.entries.all { stored[it.value] == true })

        server.close()
        val calls = mutableListOf<String>()
        runBlocking { AppGraph(app).consentProvider.check({ calls += "landing" }, { calls += "tabs" }, { calls += "failed" }) }
        assertEquals(listOf("tabs"), calls)
    }

    @Test
    fun managingOpensThePreferencesWhoseChoiceIsStored() {
        shown<ConsentLandingFragment>().viewModel.onEvent(ConsentLandingEvent.OpenConsentPreferences)
        val preferences = shown<ConsentPreferencesFragment>().viewModel
        runUntil { preferences.viewState.value.items.takeIf { it.isNotEmpty() } }

        controller.pause().stop()
        preferences.onEvent(Event.ToggleChange(ConsentService.GOOGLE_ADS.value))
        preferences.onEvent(Event.ToggleChange(ConsentService.ALL_NECESSARY_SERVICES.value)) // required: stays on
        preferences.onEvent(Event.WidgetClick)
        runUntilTabs()

        val granted = ConsentService.entries.filter { stored[it.value] == true }
        assertEquals(listOf(ConsentService.ALL_NECESSARY_SERVICES, ConsentService.GOOGLE_ADS), granted)
    }
}
