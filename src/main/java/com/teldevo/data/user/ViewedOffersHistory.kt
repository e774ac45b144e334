package com.teldevo.data.user

import api.MainApi
import app.errors.logging.logException
import app.location.ViewedOffers
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.offers.Offer
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The offers the user opened, newest first. An offer opened again moves to the front; only the
 * latest [MAX_SIZE] are kept. [refresh] loads their current details from the app's server.
 */
class ViewedOffersHistory(private val mainApi: MainApi) : ViewedOffers {

    private val offers = ArrayList<Offer>()
    private val changes = BehaviorSubject.createDefault<List<Offer>>(emptyList())

    @Synchronized
    fun add(offer: Offer) {
        offers.removeAll { it.id == offer.id }
        offers.add(0, offer)
        while (offers.size > MAX_SIZE) {
            offers.removeAt(offers.size - 1)
        }
        changes.onNext(offers.toList())
    }

    override fun observeOffers(): Observable<List<Any>> = changes.hide().map { it }

    /** Offers the server no longer knows stay as they were. */
    override fun refresh() {
        val ids = synchronized(this) { offers.map { it.id } }
        if (ids.isEmpty()) return
        mainApi.getOffers(ids).subscribe({ fresh -> update(fresh) }, { it.logException(AppErrorCategory.transport) })
    }

    @Synchronized
    private fun update(fresh: List<Offer>) {
        val byId = fresh.associateBy { it.id }
        offers.replaceAll { byId[it.id] ?: it }
        changes.onNext(offers.toList())
    }

    private companion object {
        const val MAX_SIZE = 20
    }
}
