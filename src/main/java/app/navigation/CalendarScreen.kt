package app.navigation

import android.os.Parcelable
import com.teldevo.shared.common.model.SearchOrigin
import kotlinx.parcelize.Parcelize
import routes.OpenCalendarForResultRouteFactory

/** The date picker's screen. */
object CalendarScreen {
    /**
     * What the date picker opens with: the search's params, the screen its result goes back to and
     * what for ([OpenCalendarForResultRouteFactory.Args]); [isSingle] picks one date instead of a
     * range, [isFlexDates] offers the extra days around the stay.
     */
    @Parcelize
    data class CalendarArgs(
        val searchParams: HashMap<String, String>,
        val source: OpenCalendarForResultRouteFactory.Source,
        val mode: OpenCalendarForResultRouteFactory.Mode,
        val searchOrigin: SearchOrigin,
        val isSingle: Boolean = false,
        val isFlexDates: Boolean = true,
    ) : Parcelable
}
