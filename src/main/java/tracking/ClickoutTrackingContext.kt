package tracking

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import search.feed3.SearchTrackingContext

/** The search a click-out came from, carried on to the checkout for its tracking. */
@Parcelize
data class ClickoutTrackingContext(val params: Map<String, String>) : Parcelable {
    companion object {
        fun from(context: SearchTrackingContext): ClickoutTrackingContext = ClickoutTrackingContext(context.params)
    }
}
