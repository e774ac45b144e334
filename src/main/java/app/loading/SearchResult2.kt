package app.loading

import com.teldevo.shared.common.model.SearchResult
import com.teldevo.shared.common.model.Summary
import com.teldevo.shared.common.model.offers.OfferPreview

/** What one poll of a live search found: all offers so far, in order, and the counts. */
data class SearchResult2(val offerPreviews: List<OfferPreview>, val summary: Summary?)

/** A poll's answer: its [result], and when to poll again ([delaySeconds]; null once complete). */
class PollOutcome(response: SearchResult) {
    val result: SearchResult2 = SearchResult2(response.offers.map(::OfferPreview), response.summary)
    val delaySeconds: Int? = response.filters?.liveSearch?.pollDelay
}
