package bookings

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.teldevo.MainApplication
import com.teldevo.ui.screens.main.MainActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.SettingsServer

/**
 * The app as the tests of bookings and wish lists start it: the local server, a user who answered
 * the consent landing earlier and, when [user] is given, is signed in the way the app's session
 * keeps it (PreferenceUserSession's "session" preferences), and MainActivity started with [intent].
 */
class AppRun(user: String? = "u-1001") : AutoCloseable {
    val app: MainApplication = ApplicationProvider.getApplicationContext()
    val server: SettingsServer = SettingsServer.start(SettingsServer.DEFAULT_PORT)
    private val controllers = mutableListOf<ActivityController<*>>()

    init {
        app.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("version", "1").commit()
        if (user != null) {
            app.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("token", "token-$user").putString("user_id", user)
                .putString("user_email", "alex.meyer@example.com").putString("user_name", "Alex Meyer").commit()
        }
    }

    /** Starts [activity] with [intent] (MainActivity's launcher intent by default). */
    fun <A : FragmentActivity> start(
        activity: Class<A>,
        intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
    ): A = Robolectric.buildActivity(activity, intent.setClass(app, activity)).setup().also { controllers += it }.get()

    fun main(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) = start(MainActivity::class.java, intent)

    /** Runs the main looper, while the app's calls to the local server complete, until [done] gives a value (10 s at most). */
    fun <T : Any> until(done: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            runCatching(done).getOrNull()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The fragments of [activity], nested ones included. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        val all = mutableListOf<Fragment>()
        fun walk(fragments: List<Fragment>): Unit = fragments.forEach { all += it; walk(it.childFragmentManager.fragments) }
        walk(activity.supportFragmentManager.fragments)
        return all
    }

    inline fun <reified F : Fragment> fragment(activity: FragmentActivity): F =
        until { fragments(activity).filterIsInstance<F>().firstOrNull { it.isAdded && it.view != null } }

    override fun close() {
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idle()
        server.close()
    }
}
