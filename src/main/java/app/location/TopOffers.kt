package app.location

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The most popular offers of the user's market.
 */
interface TopOffers {
    /** The current list of top offers (feed items), then each reloaded list. */
    fun observeOffers(): Observable<List<Any>>

    /** Loads the list again; completes once it is loaded. */
    fun refresh(): Completable
}
