package details

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.injection.LocalConfig
import com.teldevo.AppDriver
import com.teldevo.MainApplication
import com.teldevo.ui.screens.details.OfferDetailsScreen
import items.DetailsItem
import java.net.URI
import org.robolectric.Shadows.shadowOf
import server.SettingsServer

/**
 * The app as a returning user starts it (consent answered earlier) with the local server, driven
 * as the start runner drives it: the front door, and the details its offers open.
 */
class DetailsTestSupport {
    val context: MainApplication = ApplicationProvider.getApplicationContext()
    private val server: SettingsServer = SettingsServer.start(URI(LocalConfig(context).baseUrl).port)
    val driver = AppDriver(context)

    fun close() {
        driver.finishAll()
        shadowOf(Looper.getMainLooper()).idle()
        server.close()
    }

    /** Launches the app on the front door. */
    fun launch(): AppDriver {
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("version", "1").commit()
        driver.launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        return driver
    }

    /** Taps [text] once it shows (the app's calls to the local server answering meanwhile). */
    fun tap(text: String) {
        waitFor(text)
        check(driver.tap(text)) { "no '$text' to tap in ${driver.texts()}" }
    }

    fun waitFor(text: String) {
        repeat(10) { if (text !in driver.texts()) driver.settle() }
    }

    /** Taps the offer [title] on the front door and waits for its details from the server. */
    fun openOffer(title: String): DetailsFragment {
        tap(title)
        val details = fragments().filterIsInstance<DetailsFragment>().single { it.isResumed }
        repeat(10) { if (details.item(0)?.details == null) driver.settle() }
        return details
    }

    fun fragments(): List<Fragment> {
        fun walk(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
        return walk(driver.activity.supportFragmentManager.fragments)
    }
}

val DetailsFragment.screen: OfferDetailsScreen get() = viewModel

/** The offer page at [position] of the details list, with what is loaded for it. */
fun DetailsFragment.item(position: Int): DetailsItem? = screen.getDetailsStore().items2.getOrNull(position) as? DetailsItem
