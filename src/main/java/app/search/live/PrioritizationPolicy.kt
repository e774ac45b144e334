package app.search.live

import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.LoaderPrioritization
import com.teldevo.shared.common.model.LoaderPrioritizationOptions
import com.teldevo.shared.common.model.LoaderVisitor
import com.teldevo.shared.common.model.OfferStatus
import util.HintsUtil

/**
 * Picks the offers a loader loads next: those not loaded yet from the top of the feed to a page
 * past the last offer the user sees (at least the first page), a page at a time. [options] say how
 * the offers the user sees keep their place when the search finds other ids; [policy] may load
 * offers again.
 */
class PrioritizationPolicy(
    private val options: LoaderPrioritizationOptions,
    private val policy: LoaderPolicy = RetryingLoaderPolicy(),
) : LoaderPolicy by policy {

    /** The offers the user sees now. */
    private val visible = LinkedHashSet<String>()

    fun update(visitor: LoaderVisitor) {
        when (visitor) {
            is LoaderVisitor.Visiting -> visible.add(visitor.index.offerId)
            is LoaderVisitor.Leaving -> visible.remove(visitor.index.offerId)
        }
    }

    /** The ids to load next of [offers], leaving out those [requested] already. */
    fun prioritize(offers: List<LoaderOffer>, requested: Set<String>, allOfferIdsSet: Boolean): LoaderPrioritization {
        val unloaded = offers.filter { it.status == OfferStatus.NOT_LOADED }
        if (unloaded.isEmpty() && allOfferIdsSet) return LoaderPrioritization.allLoaded
        val lastVisible = offers.indexOfLast { it.offerId in visible }
        val reach = maxOf(PAGE_SIZE, lastVisible + 1 + PAGE_SIZE)
        val ids = offers.take(reach)
            .filter { it.status == OfferStatus.NOT_LOADED && it.offerId !in requested }
            .take(PAGE_SIZE)
            .map { it.offerId }
        return adjustPrioritization(LoaderPrioritization.offerIds(ids))
    }

    /**
     * The ids of the search found now ([ids]) in their feed order, given the [previous] order: the
     * offers the user saw stay when unremovable, and keep their place when locked.
     */
    fun order(previous: List<String>, ids: List<String>, visited: Set<String> = visible): List<String> {
        val order = ids.toMutableList()
        if (HintsUtil.hasFlag(options.valueInt, LoaderPrioritizationOptions.unremovableVisitedOffers.valueInt)) {
            previous.filter { it in visited && it !in order }.forEach { order.add(it) }
        }
        if (HintsUtil.hasFlag(options.valueInt, LoaderPrioritizationOptions.lockedVisitedOffers.valueInt)) {
            previous.forEachIndexed { index, id ->
                if (id in visited && order.remove(id)) order.add(minOf(index, order.size), id)
            }
        }
        return order
    }

    private companion object {
        /** How many offers load at a time, and how far past the last visible offer. */
        const val PAGE_SIZE = 10
    }
}
