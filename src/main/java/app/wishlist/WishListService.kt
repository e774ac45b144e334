package app.wishlist

import com.teldevo.data.user.WishList
import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.OfferStatus
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.offers.OfferPreview
import com.teldevo.shared.common.search.SearchFeedDescriptor
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchFeedSectionStatus
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchService
import com.teldevo.shared.common.search.SearchStatus
import io.reactivex.Observable

/**
 * Shared state of the wish list screens: the search that shows the selected wish list's offers.
 * Its results are the offers of the user's wish lists, one loaded section under the list's search
 * (the comparison and the prices of a wish list read them as a search's).
 */
class WishListService(
    /** The user's wish lists, whose selected one these screens show. */
    val wishList: WishList,
) : SearchService {
    /**
     * Set when a wish list is opened; null while none is.
     */
    override var searchParams: SearchParams? = null

    override val filters: Filters? get() = null

    override val searchId: String? get() = null

    override val results: Observable<SearchFeedResult>
        get() = wishList.observeOffers().map { offers ->
            val params = searchParams ?: SearchParams()
            val stubs = offers.map { LoaderOffer(it.id, OfferPreview(it), it, OfferStatus.LOADED) }
            SearchFeedResult(listOf(SearchFeedSection("", SearchFeedSectionStatus.LOAD_COMPLETED, stubs, SearchFeedDescriptor(params))))
        }

    override val feedback: Observable<SearchFeedFeedback> get() = Observable.never()

    override val status: Observable<SearchStatus> get() = Observable.just(SearchStatus.live())

    override val errors: Observable<Throwable> get() = wishList.observeErrors()

    override fun retry() {
        wishList.refresh().subscribe({}, {})
    }

    override fun clearFilters() {}

    /** The offers of the wish list shown on screen right now, in the order they appeared. */
    private val visibleOffers = LinkedHashSet<SearchFeedIndex>()

    /** The offer at [index] came into view. */
    override fun visit(index: SearchFeedIndex) {
        synchronized(visibleOffers) { visibleOffers.add(index) }
    }

    /** The offer at [index] left the screen. */
    override fun leave(index: SearchFeedIndex) {
        synchronized(visibleOffers) { visibleOffers.remove(index) }
    }
}
