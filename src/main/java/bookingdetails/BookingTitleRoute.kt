package bookingdetails

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute

/** Shows the whole title of a booking, which the toolbar may cut short. */
class BookingTitleRoute(private val args: Args) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        AlertDialog.Builder(activity).setMessage(args.title).setPositiveButton(android.R.string.ok, null).show()
    }

    data class Args(val title: String)
}
