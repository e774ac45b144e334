package ai

import com.teldevo.shared.common.tracking.TrackingScreen
import items.DetailsItem
import tracking.Tracker
import tracking.TrackingParam
import tracking.interaction

/** Tracks which AI written summaries an offer's details showed. */
class AiSummariesTracker(private val tracker: Tracker) {

    /** One impression per summary [item]'s details show, with [params]; none without summaries. */
    fun track(screen: TrackingScreen, item: DetailsItem, params: List<TrackingParam>) {
        item.details?.infoGroups.orEmpty().filter { !it.aiSummary.isNullOrBlank() }.forEach { group ->
            tracker.interaction(screen)
                .withAction("offer_details", "ai_summary_impression", group.title)
                .withParams(params)
                .send()
        }
    }
}
