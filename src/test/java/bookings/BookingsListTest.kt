package bookings

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import java.net.HttpURLConnection
import java.net.URL
import app.build.AppBuildInfo
import app.injection.Formatter
import app.remoteconfig.AppSettingsStorage
import app.remoteconfig.BookingConfirmationChecker
import app.remoteconfig.BookingConfirmationModeProvider
import app.remoteconfig.LocalConfigStorage
import com.teldevo.AppDriver
import com.teldevo.R
import com.teldevo.ui.screens.main.MainActivity
import com.teldevo.ui.screens.orders.OrdersNavigationFlow
import com.teldevo.ui.screens.orders.OrdersViewModel
import com.teldevo.ui.screens.orders.pages.PreviousOrdersPage
import com.teldevo.ui.screens.orders.pages.UpcomingOrdersPage
import orders.OrdersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 41: the bookings tab, opened as MainActivity.createOrdersIntent opens it: a signed-in user's
 * bookings from the local server, split into upcoming (a stay that has not ended, the earliest
 * first) and previous (the latest first); the sign-in prompt and host login when signed out; the
 * empty state of a user without bookings.
 */
@RunWith(RobolectricTestRunner::class)
class BookingsListTest {

    @Test
    fun signedInUserSeesUpcomingAndPreviousBookings() = AppRun().use { run ->
        val activity = run.main(MainActivity.createOrdersIntent(run.app))
        val upcoming = run.fragment<UpcomingOrdersPage>(activity)
        // The stay that began two days ago (B5) is upcoming, before the two ahead.
        assertEquals(
            listOf("Confirmed", "Confirmed", "Requested"),
            run.until { texts(upcoming.requireView()).filter { it in STATUSES }.takeIf { it.size == 3 } },
        )
        activity.requireViewById<ViewPager2>(R.id.pager).currentItem = 1
        val previous = run.fragment<PreviousOrdersPage>(activity)
        assertEquals(listOf("Confirmed", "Cancelled"), run.until { texts(previous.requireView()).filter { it in STATUSES }.ifEmpty { null } })
    }

    @Test
    fun previousBookingsShowWhenTheirPageIsMadeAfterABookingsDetails() = AppRun().use { run ->
        val driver = AppDriver(run.app).launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.tap("Bookings")
        driver.until { driver.texts().takeIf { "Confirmed" in it } }
        driver.tap("Confirmed")
        driver.until { driver.texts().takeIf { "Canal House Tulip" in it } }
        driver.back()
        // The pager of the view made again shows the pages it restores, the previous one made now.
        driver.tap("Previous")
        driver.until { driver.texts().takeIf { "Cancelled" in it } }
        driver.finishAll()
    }

    @Test
    fun signedOutUserIsAskedToSignInOrLogInAsHost() = AppRun(user = null).use { run ->
        val activity = run.main(MainActivity.createOrdersIntent(run.app))
        val orders = run.fragment<OrdersFragment>(activity)
        val shown = texts(orders.requireView())
        assertEquals(true, shown.containsAll(listOf("Sign in to see your bookings.", "Log in as host")))

        orders.requireView().requireViewById<View>(R.id.eonsv_login_button).performClick()
        val signIn = run.until { shadowOf(activity).nextStartedActivity }
        assertEquals("com.teldevo.ui.screens.authentication.email.SignUpEmailActivity", signIn.component!!.className)
        orders.requireView().requireViewById<View>(R.id.oll_login_button).performClick()
        assertEquals(Intent.ACTION_VIEW, run.until { shadowOf(activity).nextStartedActivity }.action)
    }

    @Test
    fun accountWithoutBookingsSeesTheEmptyState() = AppRun(user = null).use { run ->
        val driver = AppDriver(run.app).launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // The account service prints the sign-in link it would mail; opened in the app, it signs the account in.
        (URL("http://127.0.0.1:8089/api/account/link?email=ben@example.com").openConnection() as HttpURLConnection).apply { requestMethod = "POST" }.responseCode
        driver.open(driver.printedLink!!)
        driver.tap("Bookings")
        val upcoming = run.fragment<UpcomingOrdersPage>(driver.activity)
        assertEquals(listOf("You have no upcoming trips.", "Go to search"), run.until { texts(upcoming.requireView()).takeIf { "Go to search" in it } })
        driver.finishAll()
    }

    /**
     * Job 40 from the bookings list: outside production builds the admin panel's booking
     * confirmation mode opens a tapped booking on its confirmation (thank-you) page. The app's graph
     * builds a production build (mode off), so the tab's flow is set up as an internal build's is.
     */
    @Test
    fun bookingConfirmationModeOpensATappedBookingsConfirmation() = AppRun().use { run ->
        val names = Formatter { it.getConfig().key }
        val storage = AppSettingsStorage(names, LocalConfigStorage(run.app, names)).apply { isBookingConfirmationEnabled = true }
        val driver = AppDriver(run.app).launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.tap("Bookings")
        driver.until { driver.texts().takeIf { "Confirmed" in it } }
        val orders = run.fragment<OrdersFragment>(driver.activity)
        val internal = BookingConfirmationChecker(BookingConfirmationModeProvider(storage), AppBuildInfo(AppBuildInfo.INTERNAL))
        orders.viewModel = OrdersViewModel(
            orders.tracker, OrdersNavigationFlow(orders, internal, orders.userSession, orders.openLorroRixRouteFactory),
            orders.userSession, orders.remoteConfig,
        )
        driver.tap("Confirmed")
        val shown = driver.until { driver.texts().takeIf { "Thank you, Alex Meyer!" in it } }
        assertFalse(shown.toString(), "Directions" in shown)
        driver.finishAll()
    }

    private companion object {
        val STATUSES = setOf("Confirmed", "Requested", "Cancelled")
    }
}

/** The texts [view] shows, laid out as the next frame would. */
fun texts(view: View): List<String> {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 4000)
    fun walk(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
        else -> emptyList()
    }
    return walk(view)
}
