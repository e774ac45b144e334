package bookings

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.teldevo.R
import com.teldevo.ui.screens.main.MainActivity
import com.teldevo.ui.screens.orders.pages.PreviousOrdersPage
import com.teldevo.ui.screens.orders.pages.UpcomingOrdersPage
import orders.OrdersFragment
import org.junit.Assert.assertEquals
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
    fun userWithoutBookingsSeesTheEmptyState() = AppRun(user = "u-2002").use { run ->
        val activity = run.main(MainActivity.createOrdersIntent(run.app))
        val upcoming = run.fragment<UpcomingOrdersPage>(activity)
        assertEquals(listOf("You have no upcoming trips.", "Go to search"), run.until { texts(upcoming.requireView()).ifEmpty { null } })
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
