package app.location

import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.OfferUnit
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable

/** The other units (rooms, apartments) of the offer at a feed index, each with its price. */
interface OfferSearch {
    fun submitSearch(searchFeedIndex: SearchFeedIndex, searchParams: SearchParams)

    fun getResult(): Observable<List<OfferUnit>>
}
