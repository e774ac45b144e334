package details

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.injection.LocalConfig
import com.teldevo.MainApplication
import com.teldevo.R
import com.teldevo.ui.screens.details.OfferDetailsScreen
import com.teldevo.ui.screens.frontdoor.FrontDoorFragment
import com.teldevo.ui.screens.main.MainActivity
import items.DetailsItem
import java.net.URI
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.SettingsServer

/**
 * The app as a returning user starts it (consent answered earlier), with the local server: the
 * front door, and the details screen its top offers open.
 */
class DetailsTestSupport {
    val context: MainApplication = ApplicationProvider.getApplicationContext()
    var server: SettingsServer? = SettingsServer.start(URI(LocalConfig(context).baseUrl).port)
    lateinit var controller: ActivityController<MainActivity>

    fun close() {
        server?.close()
    }

    /** The front door of MainActivity once its rows are loaded. */
    fun launchFrontDoor(): FrontDoorFragment {
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("version", "1").commit()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle { fragments().any { it is FrontDoorFragment } }
        val fragment = fragments().filterIsInstance<FrontDoorFragment>().single()
        idle { fragment.viewModel.topOffersAdapter.itemCount > 0 && !fragment.viewModel.topOffersLoading.get() }
        return fragment
    }

    /** Taps the front door's top offer at [position] and waits for its details, loaded from the server. */
    fun openTopOffer(position: Int = 0): DetailsFragment {
        val frontDoor = launchFrontDoor()
        tapRow(frontDoor.requireView().requireViewById(R.id.rv_top_offers), position)
        idle { fragments().any { it is DetailsFragment && it.isResumed } }
        val details = fragments().filterIsInstance<DetailsFragment>().single()
        idle { details.item(0)?.let { it.details != null && it.priceInfo != null } == true }
        return details
    }

    /** Runs the main looper, while the app's calls to the local server complete, until [done] or 10 s. */
    fun idle(done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + if (done()) 0 else 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    fun fragments(): List<Fragment> {
        val all = mutableListOf<Fragment>()
        fun walk(fragments: List<Fragment>): Unit = fragments.forEach { all += it; walk(it.childFragmentManager.fragments) }
        walk(controller.get().supportFragmentManager.fragments)
        return all
    }

    /** The next activity the app started, waiting for it. */
    fun nextStarted(): Intent {
        idle { shadowOf(controller.get()).peekNextStartedActivity() != null }
        return shadowOf(controller.get()).nextStartedActivity
    }

    /** Lays the rows of [list] out, as the next frame would, and taps row [position]. */
    fun tapRow(list: RecyclerView, position: Int) {
        idle { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > position }
        val root = list.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        list.scrollToPosition(position)
        root.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}

val DetailsFragment.screen: OfferDetailsScreen get() = viewModel

/** The offer page at [position] of the details list, with what is loaded for it. */
fun DetailsFragment.item(position: Int): DetailsItem? = screen.getDetailsStore().items2.getOrNull(position) as? DetailsItem
