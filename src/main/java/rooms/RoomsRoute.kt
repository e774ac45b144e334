package rooms

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.data.models.details.OfferDetails
import com.teldevo.ui.screens.details.screens.RoomInfoActivity

/** The rooms of an offer on the room information screen. */
class RoomsRoute(private val rooms: List<OfferDetails.Room>) : BaseRoute() {
    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(RoomInfoActivity.createIntent(activity, rooms))
    }
}
