package app.search.live

import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.LoaderPrioritization

/** A rule on top of a loader's prioritization: which loaded offers to load again, and when. */
interface LoaderPolicy {
    fun filterOffer(offer: LoaderOffer): LoaderOffer

    fun adjustPrioritization(prioritization: LoaderPrioritization): LoaderPrioritization
}
