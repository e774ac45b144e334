package app.offers

import io.reactivex.Observable

/** Takes lists of offer ids to search and gives back their offers, each with its price as it loads. */
interface OffersDataSink {
    fun submit(offersListData: OffersListData)

    fun getResult(): Observable<List<PricedOfferItem>>
}
