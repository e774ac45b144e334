/*
 * Keeps the current user's wishlists in an in-memory cache keyed by id and pushes them, their
 * combined offers, errors and offer events to subscribers through Rx subjects. refresh loads the
 * user's wishlist ids from mainApi, fetches those wishlists from webService, publishes the list
 * and its offers, and prunes the selected ids saved in userSession. Every mutating call goes to
 * webService first and then starts refresh; adding an offer waits for that refresh, while the
 * other mutations do not. Each refresh, and each add or remove of an offer, emits on
 * refreshTrigger, which stops any earlier refresh from publishing.
 */
package com.teldevo.data.user

import api.MainApi
import app.injection.UserSession
import app.search2.SearchService2
import com.teldevo.data.models.WishListActionResult
import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.model.WishListResult
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import app.logging.Logger
import wishlists.SerpAutoHideBarsInteractor
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject

/**
 * Stores and exposes wishlists of the current user.
 *
 *
 * If you need to get wishlists of the current user, use [refresh] and then
 * subscribe to [observeWishLists].
 *
 *
 * Not contains any UI logic(e.g. error messages)! All errors must be propagated to callers (use [errors])
 */
class WishListRepository(
    private val mainApi: MainApi,
    private val webService: SearchService2,
    private val userSession: UserSession,
) : WishList {
    /**
     * Insertion order follows the order of the last fetched list, so getWishListIds and the
     * published list share one order. Each successful refresh replaces the whole content.
     */
    private val wishListsById: MutableMap<String, WishListResult>
    /**
     * Starts from the ids saved in userSession and is written back to userSession after most
     * changes.
     */
    private val selectedWishListIds: MutableSet<String>
    /**
     * BehaviorSubject replays the latest list to new subscribers, and hasValue tells
     * observeWishLists whether a first load is still needed.
     */
    private val wishListsSubject: BehaviorSubject<List<WishListResult>> = BehaviorSubject.create()
    private val offersSubject: BehaviorSubject<List<Offer>> = BehaviorSubject.create()
    /**
     * PublishSubject, so an error reaches only the subscribers present when it happens.
     */
    private val errorsSubject: PublishSubject<Throwable> = PublishSubject.create()
    /**
     * An emission ends the takeUntil of every refresh pipeline subscribed before it.
     */
    private val refreshTrigger: PublishSubject<EmptyBody> = PublishSubject.create()
    private var selectedWishListId: String? = null
    /**
     * Holds the pending default-wishlist lookup so concurrent callers share one load; it is null
     * when none is running.
     */
    private var wishListsRequest: SingleSubject<List<String>>? = null
    private val offerEventsSubject: PublishSubject<WishList.OfferEvent> = PublishSubject.create()

    init {
        wishListsById = LinkedHashMap<String, WishListResult>()
        this.selectedWishListIds = userSession.getLatestUsedWishListIds().toMutableSet()
    }

    /**
     * The selected ids are read when this method is called, not when the Single is subscribed;
     * only the flatMap runs on Schedulers.single.
     */
    private fun loadSelectedWishList(wishListId: String): Single<List<String>> {
        return Single.just(getSelectedWishListIds())
            .subscribeOn(Schedulers.single())
            .flatMap { ids: List<String> -> createWishLists(ids, wishListId) }
    }

    // Creates a default wishlist when no wishlist ids are known yet
    private fun createWishLists(ids: List<String>, wishListId: String): Single<List<String>> {
        // With no known ids, a wishlist is created by passing wishListId to fetchById, and its
        // returned id becomes the only result and is added to the selection.
        if (ids.isEmpty()) {
            return Single.just<String>(wishListId)
                .subscribeOn(Schedulers.single())
                .map<WishListActionResult> {
                    // blockingGet is called inside map, so it runs on the Schedulers.single
                    // thread, not the caller's thread.
                    this.webService.fetchById(wishListId).blockingGet()
                }
                .doOnSuccess { wishListActionResult: WishListActionResult? ->
                    this.offerEventsSubject.onNext(WishList.OfferEvent.CREATED_WISHLIST)
                }
                .map<List<String>> { wishListActionResult: WishListActionResult ->
                    this.selectedWishListIds.add(wishListActionResult.wishListId)
                    mutableListOf<String>(wishListActionResult.wishListId)
                }
        }
        // Known ids pass through unchanged and nothing is created.
        return Single.just<List<String>>(ids)
    }

    /**
     * Synchronized so two callers can't both see a null field and start two loads.
     */
    @Synchronized
    private fun fetchWishListsShared(wishListId: String): Single<List<String>> {
        var single = this.wishListsRequest
        if (single == null) {
            single = SingleSubject.create()
            this.wishListsRequest = single

            // Subscribing here starts the load at once, even if nobody subscribes to the returned
            // Single; SingleSubject caches the result for late subscribers.
            loadSelectedWishList(wishListId).subscribe(single)
        }
        // The field is cleared when a subscriber's copy terminates, so the next call after that
        // starts a fresh load.
        return single.doAfterTerminate { this.wishListsRequest = null }
    }

    private fun refreshWishLists(): Single<EmptyBody> {
        // Failures reach the errors stream and the returned Single. When a later refresh cuts this
        // one off, the returned Single succeeds.
        val result = SingleSubject.create<EmptyBody>()
        // Emitted before this run subscribes to the chain below, so it stops only earlier runs and
        // never this one.
        this.refreshTrigger.onNext(EmptyBody)

        // Data path: user → its wishlist ids → fetchByIds → the wishlists as a List.
        mainApi.getUser()
            .flatMapObservable { user -> Observable.just(user.wishlists) }
            .flatMapSingle { wishListIds ->
                webService.fetchByIds(
                    SerpAutoHideBarsInteractor.toWishListIds(
                        wishListIds
                    )
                )
                    .flatMap { searchResult -> Single.just(searchResult.wishlists.toList()) }
            }
            .map { wishLists: List<WishListResult> ->
                SerpAutoHideBarsInteractor.sortWishLists(wishLists)
                wishLists
            }
            .takeUntil(refreshTrigger)
            .doOnNext { wishLists: List<WishListResult> ->
                val offers: MutableList<Offer> = ArrayList<Offer>()
                // Offers of every wishlist are joined in order, skipping null or empty lists. For
                // example, wishlists holding 2, 0 and 3 offers give 5 offers, and an offer found
                // in two wishlists appears twice.
                for (wishList in wishLists) {
                    if (wishList.offers != null && !wishList.offers.isEmpty()) {
                        offers.addAll(wishList.offers)
                    }
                }
                // Offers are published before the wishlist cache is updated, so an offers
                // subscriber may briefly see a newer state than getWishList.
                offersSubject.onNext(offers)
            }
            .flatMap { wishLists: List<WishListResult> ->
                val map = LinkedHashMap<String, WishListResult>()
                // If two wishlists share an id, the later value wins but keeps the first one's
                // position, because LinkedHashMap keeps insertion order on put.
                for (wishList in wishLists) {
                    map.put(wishList.wishListId, wishList)
                }
                Observable.just(map)
            }
            .subscribe(
                { map: LinkedHashMap<String, WishListResult> ->
                    this.wishListsById.clear()
                    this.wishListsById.putAll(map)
                    val list: List<WishListResult> = wishListsById.values.toList()
                    this.wishListsSubject.onNext(list)
                    // Pruning uses the list that was just published, so ids that the fetch did not
                    // return can be dropped from the saved selection.
                    pruneWishLists(list)
                    result.onSuccess(EmptyBody)
                },
                { throwable ->
                    this.errorsSubject.onNext(throwable)
                    result.onError(throwable)
                },
                {
                    // A successful run also completes after onSuccess; this check leaves the
                    // completion path to runs that takeUntil cut off before they emitted.
                    if (!result.hasValue()) {
                        result.onSuccess(EmptyBody)
                    }
                }
            )
        return result
    }

    /**
     * The selection is replaced by what removeNonExistingWishLists returns for the current ids and
     * the fetched list, then saved to userSession.
     */
    private fun pruneWishLists(wishLists: List<WishListResult>) {
        val updatedIds =
            SerpAutoHideBarsInteractor.removeNonExistingWishLists(selectedWishListIds, wishLists)
        this.selectedWishListIds.clear()
        this.selectedWishListIds.addAll(updatedIds)
        userSession.setLatestUsedWishListIds(selectedWishListIds)
    }

    private fun addOfferToWishListsInternal(
        params: SearchParams?,
        offer: Offer?,
        wishListIds: List<String>
    ): Completable {
        // Stops any refresh already running, so it cannot publish a state fetched before this add.
        refreshTrigger.onNext(EmptyBody)
        // offer must not be null, because !! throws. The Completable finishes only after the
        // following refresh succeeds, and a refresh error fails it.
        return webService.search(params, wishListIds, offer!!.id)
            .flatMap<EmptyBody> { wishListActionResult: WishListActionResult -> this.refresh() }
            .ignoreElement()
            .doOnComplete { ensureSingleSelection(wishListIds) }
            .doOnComplete {
                this.offerEventsSubject.onNext(WishList.OfferEvent.ADDED_OFFER)
            }
    }

    /**
     * Only the first target id counts. For example, with selection {a, b} and ids [c, d], the
     * selection becomes {c}; with ids [a, d] it stays {a, b}.
     */
    private fun ensureSingleSelection(wishListIds: List<String>) {
        if (wishListIds.isEmpty()) {
            return
        }
        val wishListId = wishListIds.get(0)
        if (this.selectedWishListIds.isEmpty() || !this.selectedWishListIds.contains(wishListId)) {
            this.selectedWishListIds.clear()
            this.selectedWishListIds.add(wishListId)
            userSession.setLatestUsedWishListIds(selectedWishListIds)
        }
    }

    /**
     * Unlike adding, completion does not wait for the refresh, and the REMOVED_OFFER event fires
     * before that refresh starts.
     */
    private fun removeOfferFromWishLists(offer: Offer?, wishListIds: List<String?>): Completable {
        refreshTrigger.onNext(EmptyBody)
        return webService.fetchFiltered(wishListIds, offer!!.id)
            .ignoreElement()
            .doOnComplete { offerEventsSubject.onNext(WishList.OfferEvent.REMOVED_OFFER) }
            .doOnComplete { this.refresh() }
    }

    /**
     * userSession is written only when an id was actually removed.
     */
    private fun removeWishListIdIfPresent(wishListId: String) {
        if (this.selectedWishListIds.contains(wishListId)) {
            this.selectedWishListIds.remove(wishListId)
            userSession.setLatestUsedWishListIds(selectedWishListIds)
        }
    }

    override fun renameWishList(
        wishListId: String,
        title: String
    ): Single<WishListActionResult?>? {
        // The refresh is started but not awaited, so the result reaches the caller before the
        // cache is updated.
        return webService.fetchOffer(wishListId, title)
            .flatMap<WishListActionResult?> { result ->
                this.refresh()
                Single.just<WishListActionResult?>(result)
            }
    }

    override val errors: Observable<Throwable>
        get() = this.errorsSubject

    /**
     * The CREATED_WISHLIST event fires after the refresh has started, not after it finishes.
     */
    override fun createWishList(title: String): Single<WishListActionResult?>? {
        return webService.fetchById(title)
            .flatMap<WishListActionResult?> { wishListActionResult: WishListActionResult ->
                this.refresh()
                Single.just<WishListActionResult?>(wishListActionResult)
            }
            .doOnSuccess { wishListActionResult: WishListActionResult? ->
                this.offerEventsSubject.onNext(WishList.OfferEvent.CREATED_WISHLIST)
            }
    }

    /**
     * The selection is not changed here; a deleted id leaves it only when pruneWishLists runs
     * after the refresh succeeds.
     */
    override fun deleteWishList(wishListId: String): Completable? {
        return webService.fetchSuggestions(wishListId)
            .doOnSuccess { wishListActionResult: WishListActionResult? -> this.refresh() }
            .ignoreElement()
    }

    /**
     * The selection is updated before the refresh starts, so pruning works on the set that no
     * longer holds the forgotten id.
     */
    override fun forgetWishList(wishListId: String): Single<WishListActionResult?>? {
        return webService.fetchCategory(wishListId)
            .doOnSuccess { wishListActionResult: WishListActionResult? ->
                if (this.selectedWishListIds.contains(wishListId)) {
                    this.selectedWishListIds.remove(wishListId)
                    userSession.setLatestUsedWishListIds(selectedWishListIds)
                }
                this.refresh()
            }
    }

    /**
     * Matches by the offer's id, any alias, or any child documentId. For example, an offer with id
     * 1 and alias [2] matches a wishlist offer with id 2. An empty list gives false, and a null
     * element throws.
     */
    override fun isOfferInWishLists(offer: Offer, wishlistsOffers: MutableList<Offer?>): Boolean {
        val ids: MutableList<String?> = ArrayList<String?>()

        ids.add(offer.id)
        val aliases = offer.alias
        if (aliases != null) {
            ids.addAll(aliases)
        }
        val childrenData = offer.childrenData
        if (childrenData != null) {
            for (childData in childrenData) {
                ids.add(childData.documentId)
            }
        }

        for (wishlistOffer in wishlistsOffers) {
            if (ids.contains(wishlistOffer!!.id)) {
                return true
            }
        }

        return false
    }

    /**
     * Clears both the selected set and the single selected id, then reloads.
     */
    override fun resetSelection() {
        this.selectedWishListIds.clear()
        setSelectedWishListId(null)
        this.refresh()
    }

    override fun removeOfferFromWishList(
        oferId: String,
        wishlistId: String
    ): Completable? {
        // The refresh is started after the call succeeds and is not awaited.
        return this.webService
            .fetchOfferByToken(wishlistId, oferId)
            .doOnSuccess { wishListActionResult: WishListActionResult? -> this.refresh() }
            .ignoreElement()
    }

    override fun getOfferEvents(): Observable<WishList.OfferEvent>? {
        return offerEventsSubject
    }

    override fun observeOffers(): Observable<List<Offer>> {
        // The first subscriber starts the load; later ones get the cached offers. Refresh failures
        // go to errors, not to this stream.
        if (!this.offersSubject.hasValue()) {
            this.refresh()
        }
        return this.offersSubject
            .doOnNext { offers: List<Offer> ->
                Logger.debug(
                    "Deliver all wishlists offers result: %d offers",
                    offers.size
                )
            }
    }

    /**
     * A null, empty or blank id counts as no selection.
     */
    override val isSelectedWishListAvailable: Boolean
        get() = !getSelectedWishListId().isNullOrBlank()

    override fun getSelectedWishList(): WishListResult? {
        val selectedWishListId = getSelectedWishListId()
        // Null both when nothing is selected and when the selected id is not in the last loaded
        // cache.
        return if (selectedWishListId == null) null else getWishList(selectedWishListId)
    }

    override fun getWishList(wishListId: String): WishListResult? {
        return wishListsById.get(wishListId)
    }

    override fun addOfferToDefaultWishList(
        emptyTitle: String,
        params: SearchParams?,
        offer: Offer
    ): Completable {
        // emptyTitle is used only if neither the selection nor the cache yields any ids; then a
        // wishlist is created from it and the offer goes there. Otherwise the offer is added to
        // every id that getSelectedWishListIds returns.
        return fetchWishListsShared(emptyTitle)
            .flatMapCompletable { defaultWishlistIds: List<String> ->
                addOfferToWishListsInternal(
                    params,
                    offer,
                    defaultWishlistIds
                )
            }
    }

    override fun observeWishLists(): Observable<List<WishListResult>> {
        if (!this.wishListsSubject.hasValue()) {
            this.refresh()
        }
        return this.wishListsSubject
    }

    /**
     * Scans the cache only, so the result reflects the last successful refresh, in cache order.
     */
    override fun getWishListIdsContaining(offer: Offer): List<String?> {
        val wishListIds: MutableList<String?> = ArrayList()
        for (wishList in this.wishListsById.values) {
            if (isOfferInWishLists(
                    offer,
                    wishList.offers
                )
            ) {
                wishListIds.add(wishList.wishListId)
            }
        }
        return wishListIds
    }

    override fun removeOfferFromSingleWishList(
        offer: Offer,
        wishListId: String
    ): Completable? {
        // The id leaves the selection only after the server removal completes.
        return removeOfferFromWishLists(offer, mutableListOf<String?>(wishListId))
            .doOnComplete { this.removeWishListIdIfPresent(wishListId) }
    }

    override fun clearSelection() {
        setSelectedWishListId(null)
    }

    override fun refresh(): Single<EmptyBody> {
        return refreshWishLists()
    }

    override fun getSelectedWishListId(): String? {
        return this.selectedWishListId
    }

    override fun setSelectedWishListId(selectedWishlistId: String?) {
        this.selectedWishListId = selectedWishlistId
    }

    override fun getSelectedWishListIds(): List<String> {
        // Returns a copy, so callers can't change the set. An empty selection falls back to ids
        // taken from the cached wishlists.
        return if (this.selectedWishListIds.isNotEmpty()) this.selectedWishListIds.toMutableList()
        else SerpAutoHideBarsInteractor.extractWishListIds(
            wishListsById.values.toMutableList()
        )!!
    }

    override fun getWishListIds(): List<String> {
        return this.wishListsById.keys.toList()
    }

    override fun addOfferToWishList(
        params: SearchParams?,
        offer: Offer,
        wishListId: String
    ): Completable {
        return this.addOfferToWishListsInternal(params, offer, listOf(wishListId))
    }

    /**
     * Builds the titles from the whole cache and the current selection.
     */
    override fun getWishListTitles2(): Array<String>? {
        return SerpAutoHideBarsInteractor.getWishListTitles(
            this.wishListsById, getSelectedWishListIds()
        )
    }

    override fun removeOfferFromAllWishLists(offer: Offer): Completable? {
        // Target ids come from the cache; if no cached wishlist holds the offer, an empty list is
        // sent.
        return removeOfferFromWishLists(offer, getWishListIdsContaining(offer))
    }

    override fun createWishListWithOffer(
        title: String,
        params: SearchParams?,
        offer: Offer
    ): Single<WishListActionResult?>? {
        // Creates the wishlist, then adds the offer and waits for that add's refresh;
        // ensureSingleSelection then makes the new id the only selected one, unless it was already
        // selected.
        return this.webService.fetchById(title)
            .flatMap<WishListActionResult?> { result: WishListActionResult ->
                addOfferToWishList(params, offer, result.wishListId).toSingleDefault<WishListActionResult?>(
                    result
                )
            }
            .doOnSuccess { wishListActionResult: WishListActionResult? ->
                this.offerEventsSubject.onNext(WishList.OfferEvent.CREATED_WISHLIST)
            }
    }
}
