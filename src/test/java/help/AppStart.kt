package help

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.teldevo.MainApplication
import com.teldevo.ui.screens.main.MainActivity
import consent.landing.ConsentLandingFragment
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.SettingsServer

/**
 * The app as a user starts it, with the local server: MainActivity launched on a first run in the
 * EU, which loads the environment (of the device's language's market) and stops at the consent landing; the screens of the help jobs
 * open over it through their routes, and [open] brings a screen the app started to the front.
 */
class AppStart : AutoCloseable {
    val app: MainApplication = ApplicationProvider.getApplicationContext()
    private val server = SettingsServer.start(SettingsServer.DEFAULT_PORT)
    val main: MainActivity = try {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("de")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
        Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
            .also { main -> runUntil<ConsentLandingFragment> { main.supportFragmentManager.fragments.filterIsInstance<ConsentLandingFragment>().firstOrNull() } }
    } catch (e: Throwable) {
        server.close()
        throw e
    }

    /** Runs the main looper, giving background work time to answer, until [done] gives a value. */
    fun <T : Any> runUntil(done: () -> T?): T {
        repeat(200) {
            done()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        fail("timed out")
        error("")
    }

    /** The activity the app started last, launched as Android launches it. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> open(type: Class<A>): A {
        val intent = runUntil { shadowOf(app).nextStartedActivity }
        check(intent.component?.className == type.name) { "started ${intent.component} instead of $type" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The texts shown under [view]. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    override fun close() {
        shadowOf(Looper.getMainLooper()).idle()
        server.close()
    }
}
