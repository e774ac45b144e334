package app.location

import io.reactivex.Observable

/**
 * The offers the user looked at recently, most recent first.
 */
interface ViewedOffers {
    /** The current list of viewed offers (feed items), then each change. */
    fun observeOffers(): Observable<List<Any>>

    /** Reloads the offers' details; observers get the result. */
    fun refresh()
}
