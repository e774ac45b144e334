package restore

import android.os.Bundle
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.search.edit
import com.teldevo.shared.common.tracking.TrackingScreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import tracking.Tracker
import tracking.interaction

/**
 * The search params with the stay the calendar sent back in [bundle] ("date_from", "date_to") in
 * place of [params]' dates; without both dates the dates are removed. The choice is tracked on [screen].
 */
class SearchParamsRestorer(
    private val bundle: Bundle,
    private val params: SearchParams,
    private val tracker: Tracker,
    private val screen: TrackingScreen,
) {
    fun restore(): SearchParams {
        val from = bundle.getSerializable("date_from") as Date?
        val to = bundle.getSerializable("date_to") as Date?
        val builder = params.edit().removeParams(SearchParamsKey.ARRIVAL, SearchParamsKey.DURATION)
        if (from != null && to != null) {
            val arrival = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(from)
            val nights = Math.round((to.time - from.time).toDouble() / TimeUnit.DAYS.toMillis(1)).toInt()
            builder.dates(arrival, nights)
            tracker.interaction(screen).withAction("filters", "filter_select", "calendar_$arrival+$nights").send()
        }
        return builder.toSearchParams()
    }
}
