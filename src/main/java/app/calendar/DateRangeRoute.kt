package app.calendar

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import app.navigation3.NavigationRoute
import java.util.Date

/** Sends the dates chosen on an offer's availability calendar back to its caller and closes the calendar. */
class DateRangeRoute private constructor(private val offerId: String, private val from: Date?, private val to: Date?) : BaseRoute() {
    override fun navigate(activity: FragmentActivity) {
        val result = Intent().putExtra("offer_id", offerId).putExtra("date_from", from).putExtra("date_to", to)
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }

    companion object {
        fun of(offerId: String, from: Date?, to: Date?): NavigationRoute = DateRangeRoute(offerId, from, to)
    }
}
