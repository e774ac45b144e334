/*
 * Lets the user choose which of their wish lists hold the offer from the navigation arguments, and
 * create new lists, showing the lists through a WishListAdapter. restoreState starts loading: on
 * each resume the view model subscribes to the live wish lists and turns them into adapter items.
 * A checkbox toggle first fires selectionChanges, which ends that live stream so it cannot
 * overwrite the change in flight. It then adds or removes the offer, and marks the item or rolls
 * the checkbox back. Successful changes send analytics events enriched by withSearchParams, and
 * failures show a localized toast.
 */
package com.teldevo.ui.screens.wishlist

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.CheckBox
import android.widget.Toast
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.FragmentActivity
import app.base.BaseContextHolder
import app.base.FragmentViewModel
import com.teldevo.data.models.WishListActionResult
import com.teldevo.data.user.WishList
import com.teldevo.data.user.WishListEntries
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.model.WishListResult
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.tracking.TrackingScreen
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import items.ContactFormInputItem
import java.util.concurrent.CancellationException
import navigation.WishListEdit
import app.resources.StringResources
import selection.selectedIds
import resources.ResourceStrings
import app.tracking.TrackScreen
import tracking.Tracker
import tracking.TrackingParameter
import tracking.TrackingEventBuilder.AnalyticsEventBuilder
import trackingparams.LocaleParams
import trackingparams.OfferDetailParams
import eventparams.OfferImpressionParams
import trackingparams.SearchImpressionParams

@TrackScreen(TrackingScreen.WISHLIST_EDIT)
class WishListEditViewModel(activity: FragmentActivity, tracker: Tracker, private val wishList: WishList, private val searchArgs: WishListEdit.Args) : BaseContextHolder(activity, tracker) {
    /**
     * Set true when a load starts and false once lists arrive or any failure reaches onLoadError.
     */
    private val loading = ObservableBoolean()

    /**
     * Starts enabled and is never changed by the code here.
     */
    val createEnabled = ObservableBoolean(true)
    val adapter = WishListAdapter(this)

    /**
     * Emits once per real checkbox change; takeUntil in loadWishLists uses it to end the current
     * wish-list stream.
     */
    private val selectionChanges: PublishSubject<Any> = PublishSubject.create()

    /**
     * Holds the single load subscription so that a new load disposes the previous one.
     */
    private var loadDisposable: Disposable? = null

    // names of the checked wish lists in the adapter
    private fun getSelectedIds(): List<String?> {
        // Collects names, not ids, despite the method name, because buildSelectionMessage puts
        // them into the toast text.
        val ids = mutableListOf<String?>()
        for (item in adapter.items) {
            if (item.checked) {
                ids.add(item.name)
            }
        }
        return ids
    }

    private fun buildSelectionMessage(name: String?): String {
        // Runs before the new item is marked checked, so ids holds only the lists that already
        // contained the offer.
        val ids = getSelectedIds()
        val size = ids.size
        val itemCount = size + 1
        // With two lists already checked, size is 2, itemCount is 3 and count is "1": the lists
        // beyond the one named in [SECOND]. With none checked, itemCount is 1 and count is "0".
        val count = (if (itemCount > 1) size - 1 else size).toString()
        var message = ResourceStrings.plural(context2.getString(StringResources.app_wishlist_edit_selection_success), itemCount, count)
        message = message.replace("[COUNT]", count)
        // A null name throws here, inside the success callback of the add call.
        message = message.replace("[FIRST]", name!!)
        if (ids.isNotEmpty()) {
            // [SECOND] is filled only when another list was already checked; otherwise the
            // placeholder is left in the text.
            message = message.replace("[SECOND]", ids[0]!!)
        }
        return message
    }

    @SuppressLint("CheckResult")
    private fun loadWishLists() {
        loading.set(true)
        loadDisposable?.dispose()
        // Each RESUME stage subscribes afresh, so the live list restarts on every resume even
        // after a selection change stopped it.
        loadDisposable = lifecycleObservable
                .filter(ResumeFilter::isResume)
                .flatMap { wishList.observeWishLists().takeUntil(selectionChanges) }
                .compose(untilDestroy<List<WishListResult>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({onWishListsLoaded(it)}, {onLoadError(it)})
    }

    /**
     * Falls back to a localized default name when the arguments carry no suggestion.
     */
    val createNameSuggestion: String
        get() = searchArgs.nameSuggestion ?: getString2(StringResources.app_wishlist_edit_create_name_suggestion)

    // interaction

    @SuppressLint("CheckResult")
    fun onItemChecked(v: CheckBox, item: ContactFormInputItem) {
        // Ignores calls where the checkbox already matches the item, so only a real user change
        // reaches the repository.
        if (v.isChecked == item.checked) {
            return
        }

        // user changed selection, disable observable
        selectionChanges.onNext(EmptyBody)

        val offer = searchArgs.offer
        val params = searchArgs.searchParams
        // An unchecked item means the offer is being added; a checked one means it is being
        // removed.
        if (!item.checked) {
            wishList.addOfferToWishList(params, offer, item.id!!)
                    .compose(untilDestroy<Any>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Built before item.checked is set, so the new list is not counted among
                        // the already selected names.
                        val message: String = buildSelectionMessage(item.name)
                        item.checked = true
                        // update wish list value
                        adapter.selectedIds = selectedIds(wishList)
                        val eventSelectionUpdate = tracker.structured(trackingScreen)
                                .categoryAndAction("wishlist", "serp", "preference_modal", "update").param(TrackingParameter.NAME, "wishlist_preference")
                                .withSearchParams(params, offer)
                                .withWishlistEntry(WishListEntries.updateEntryOf(wishList, item.id!!))

                        eventSelectionUpdate.track()
                        tracker.structured(trackingScreen)
                                .categoryAndAction("wishlist", action = "add", label = "offer", property = "serp")
                                .withSearchParams(params, offer)
                                .withWishlistEntry(WishListEntries.entryOf(wishList, item.id!!))
                                .track()

                        tracker.conversion(trackingScreen)
                                .categoryAndAction("wishlist", "wishlist_add")
                                .withSearchParams(params, offer)
                                .withWishlistEntry(WishListEntries.entryOf(wishList, item.id!!))
                                .track()

                        Toast.makeText(context2, message, Toast.LENGTH_SHORT).show()
                    }, {
                        // Restores the checkbox to its state before the tap, because item.checked
                        // was never changed on failure.
                        v.isChecked = !v.isChecked
                        onLoadError(it)
                    })
            return
        }

        // remove

        // entry for tracking, taken before the removal
        val entry = WishListEntries.updateEntryOf(wishList, item.id!!)

        // The not-null assertion throws at once if the repository returns no Completable.
        wishList.removeOfferFromSingleWishList(offer, item.id!!)!!
                .compose(untilDestroy<Any>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    item.checked = false

                    // update wish list value
                    adapter.selectedIds = selectedIds(wishList)

                    // The preference update event is sent only when an entry existed before the
                    // removal.
                    entry?.let {
                        tracker.structured(trackingScreen)
                                .categoryAndAction("wishlist", "serp", "preference_modal", "update").param(TrackingParameter.NAME, "wishlist_preference")
                                .withSearchParams(params, offer)
                                .withWishlistEntry(entry)
                                .track()
                    }

                    tracker.structured(trackingScreen)
                            .categoryAndAction("wishlist", action = "remove", label = "offer", property = "serp")
                            .withSearchParams(params, offer)
                            .withWishlistEntry(WishListEntries.entryOf(wishList, item.id!!))
                            .track()

                }, {
                    v.isChecked = !v.isChecked
                    onLoadError(it)
                })
    }

    @SuppressLint("CheckResult")
    fun createWishList(item: ContactFormInputItem): Completable {
        // The subject lets the caller wait for the save result while this method keeps its own
        // subscription.
        val completable = CompletableSubject.create()
        saveWishList(item)
                .compose(untilDestroy<WishListActionResult>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val label = context2.getString(StringResources.app_wishlist_edit_new_created)
                            .replace("[NAME]", it.label.orEmpty())
                    Toast.makeText(context2, label, Toast.LENGTH_SHORT).show()
                    // Completes before the reload starts, so waiting callers continue without
                    // waiting for the refreshed list.
                    completable.onComplete()
                    loadWishLists()
                }, {
                    // A CancellationException is dropped without completing or failing the
                    // returned Completable.
                    if (it is CancellationException) {
                        return@subscribe
                    }
                    val localized = ErrorLocalizer.localize(context2, it)
                    localized.logException(AppErrorCategory.wishList)
                    Toast.makeText(context2, localized.localizedMessage, Toast.LENGTH_SHORT).show()
                    completable.onError(it)
                })
        return completable
    }

    override fun onBackPressed(): Boolean {
        // Passes on whatever the adapter reports from hasChanges as the back-press result.
        return adapter.hasChanges()
    }

    public override fun restoreState(savedBundle: Bundle?) {
        super.restoreState(savedBundle)
        // The first load is started only after the base class has restored its state.
        loadWishLists()
    }

    @SuppressLint("CheckResult")
    private fun onLoadError(e: Throwable) {
        // Cleared before the cancellation check so the loading flag also resets when an operation
        // is cancelled.
        loading.set(false)
        if (e is CancellationException) {
            // ignore
            return
        }
        val localized = ErrorLocalizer.localize(context2, e)
        localized.logException(AppErrorCategory.wishList)
        Toast.makeText(context2, localized.localizedMessage, Toast.LENGTH_SHORT).show()
    }

    private fun onWishListsLoaded(lists: List<WishListResult>) {
        loading.set(false)
        // Replaces the whole item list and redraws every row, discarding any local item state.
        adapter.items = lists.toItems()
        adapter.notifyDataSetChanged()
    }

    // helper

    @SuppressLint("CheckResult")
    private fun saveWishList(item: ContactFormInputItem): Single<WishListActionResult> {
        val offer = searchArgs.offer
        val params = searchArgs.searchParams

        val listActionResultSingle: Single<WishListActionResult>
        // The checked state of the new item decides whether the offer goes into the list being
        // created.
        if (item.checked) {
            // create the wish list with the offer in it
            listActionResultSingle = wishList.createWishListWithOffer(item.name!!, params, offer)!!.map { it!! }
                    .doOnSuccess {
                        // doOnSuccess runs before the subscriber in createWishList, so these
                        // events are sent before the toast and the reload.
                        tracker.structured(trackingScreen)
                                .categoryAndAction("wishlist", "serp", "preference_modal", "create").param(TrackingParameter.NAME, "wishlist")
                                .withSearchParams(params, offer)
                                .withWishlistEntry(WishListEntries.entryOf(wishList, it.wishListId))
                                .track()

                        tracker.structured(trackingScreen)
                                .categoryAndAction("wishlist", action = "add", label = "offer", property = "serp")
                                .withSearchParams(params, offer)
                                .withWishlistEntry(WishListEntries.entryOf(wishList, it.wishListId))
                                .track()

                        tracker.structured(trackingScreen)
                                .categoryAndAction("wishlist", "serp", "preference_modal", "update").param(TrackingParameter.NAME, "wishlist_preference")
                                .withSearchParams(params, offer)
                                .withWishlistEntry(WishListEntries.updateEntryOf(wishList, it.wishListId))
                                .track()

                        tracker.conversion(trackingScreen)
                                .categoryAndAction("wishlist", "wishlist_add")
                                .withSearchParams(params, offer)
                                .withWishlistEntry(WishListEntries.entryOf(wishList, it.wishListId))
                                .track()
                    }
        } else {
            // Creating an empty list sends only the create event, because no offer was added.
            listActionResultSingle = wishList.createWishList(item.name!!)!!.map { it!! }
                    .doOnSuccess {
                        tracker.structured(trackingScreen)
                        .categoryAndAction("wishlist", "serp", "preference_modal", "create").param(TrackingParameter.NAME, "wishlist")
                        .withSearchParams(params, offer)
                        .withWishlistEntry(WishListEntries.entryOf(wishList, it.wishListId))
                        .track()
                    }
        }
        return listActionResultSingle
    }

    private fun List<WishListResult>.toItems(): MutableList<ContactFormInputItem> {
        val items: MutableList<ContactFormInputItem> = mutableListOf()
        for (result in this) {
            // Each result becomes one item carrying its id and name, whether it already holds the
            // search offer, and whether its id appears in wishList.getWishListIds().
            items.add(
                    ContactFormInputItem(
                            result.wishListId,
                            result.name,
                            result.offers.containsOffer(),
                            wishList.getWishListIds().contains(result.wishListId)
                    )
            )
        }
        return items
    }

    private fun List<Offer>.containsOffer(): Boolean {
        // Matches by offer id only; an empty offer list yields false.
        for (offer in this) {
            if (offer.id == searchArgs.offer.id) {
                return true
            }
        }
        return false
    }

    /**
     * Later putAll calls overwrite keys set by earlier ones, so the offer-impression values win on
     * a clash; the offer is always reported at position 0.
     */
    private fun AnalyticsEventBuilder.withSearchParams(params: SearchParams?, offer: Offer): AnalyticsEventBuilder = apply {
        parameters.putAll(SearchImpressionParams.of(params))
        parameters.putAll(OfferDetailParams.factory.of(params, offer))
        parameters.putAll(LocaleParams.factory.of(offer))
        parameters.putAll(OfferImpressionParams.of(offer, 0))
    }

    private object ResumeFilter {
        fun isResume(stage: FragmentViewModel.Stage): Boolean {
            // Compares by identity against the RESUME stage, so only resume emissions start a
            // load.
            return stage === FragmentViewModel.Stage.RESUME
        }
    }

}
