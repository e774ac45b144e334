package compareresult

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import routes.CompareRoute
import routes.listenToResults

/**
 * The comparison screen's result: the offers still picked for comparison when it closed.
 */
class CompareResultRoute(val value: List<SearchFeedIndex>) {

    class Factory internal constructor() {
        /**
         * Calls [onResult] with each comparison result for [key], while [fragment] is at least
         * started. Offers are sent as parallel lists of section ids ("" for none) and offer ids.
         */
        fun register(fragment: Fragment, key: CompareRoute.Key, onResult: (CompareResultRoute) -> Unit) {
            fragment.listenToResults("${CompareResultRoute::class.java.name}.${key.name}") { bundle ->
                val sectionIds = bundle.getStringArrayList(EXTRA_SECTION_IDS).orEmpty()
                val offerIds = bundle.getStringArrayList(EXTRA_OFFER_IDS).orEmpty()
                val items = offerIds.mapIndexed { index, offerId ->
                    SearchFeedIndex(sectionIds.getOrNull(index)?.takeIf { it.isNotEmpty() }, offerId)
                }
                onResult(CompareResultRoute(items))
            }
        }

        /** Sends the offers still picked for comparison, [items], to the screen of [key]. */
        fun send(activity: FragmentActivity, key: CompareRoute.Key, items: List<SearchFeedIndex>) {
            activity.supportFragmentManager.setFragmentResult(
                "${CompareResultRoute::class.java.name}.${key.name}",
                bundleOf(
                    EXTRA_SECTION_IDS to ArrayList(items.map { it.sectionId.orEmpty() }),
                    EXTRA_OFFER_IDS to ArrayList(items.map { it.offerId }),
                ),
            )
        }
    }

    companion object {
        private const val EXTRA_SECTION_IDS = "section_ids"
        private const val EXTRA_OFFER_IDS = "offer_ids"

        val factory = Factory()
    }
}
