/*
 * Backs a wish-list catalogue screen. It subscribes to the wish list's lists and errors, exposes
 * loading, refreshing, has-items and error flags for data binding, and fills an adapter with the
 * results. onCreate starts the error stream and then the first reload. Failures from reload and
 * refresh go through showError, which sets an inline error while loading and shows a toast while
 * refreshing. Click handlers track an event before sharing, retrying or selecting a list.
 */
package com.teldevo.ui.screens.pelrirel

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import actions.ShareAction
import app.pelrirel.WishListCallback
import com.teldevo.data.user.WishList
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.shared.common.model.WishListResult
import com.teldevo.shared.common.search.SearchParamsBuilder
import com.teldevo.shared.common.tracking.TrackingScreen
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import app.errors.logging.ErrorLocalizer.localize
import app.errors.logging.logException
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CancellationException
import app.config.keys.AppFeature
import share.ShareLinkManager
import app.tracking.TrackScreen
import tracking.Tracker
import ui.tabs.BaseViewModel
import app.wishlist.WishListService

@TrackScreen(TrackingScreen.WISHLIST_CATALOGUES)
class PelriRelViewModel(
    fragment: Fragment,
    tracker: Tracker,
    wishList: WishList,
    offerSharing: ShareLinkManager,
    callback: WishListCallback,
    remoteConfig: RemoteConfig,
    wishListService: WishListService
) : BaseViewModel(tracker) {

    /**
     * Serves as the failure handler of the error stream itself, so a failure there is only logged
     * and never routed back into showError.
     */
    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            e.logException(AppErrorCategory.wishList)
        }
    }

    private val context: Context = fragment.requireActivity()
    private val wishListService: WishListService = wishListService
    private val wishList: WishList = wishList
    private val offerSharing: ShareLinkManager = offerSharing
    private val callback: WishListCallback = callback
    private val remoteConfig: RemoteConfig = remoteConfig

    val adapter: WishListAdapter = WishListAdapter(fragment.requireActivity(), this)

    @JvmField
    val loading = ObservableBoolean()
    @JvmField
    val refreshing = ObservableBoolean()
    @JvmField
    val hasItems = ObservableBoolean()
    @JvmField
    val error = ObservableField<LocalizedException>()

    /**
     * Holds the current wish-list subscription so reload can drop it before subscribing again; it
     * is captured through the onSubscribe handler.
     */
    private var subscription: Disposable? = null

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        // Show errors emitted by the wish list.
        wishList.observeErrors()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showError(it) }, ErrorLogger)

        reload()
    }

    fun isFeatureEnabled(): Boolean {
        return remoteConfig.isEnabled(AppFeature.WishListSharing)
    }

    /**
     * Success clears the refreshing flag here; on failure, showError clears it instead.
     */
    fun refresh() {
        refreshing.set(true)
        wishList.refresh()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ refreshing.set(false) }, { showError(it) })
    }

    /**
     * Resets the screen to a loading, empty state before resubscribing; disposing the old
     * subscription first keeps an earlier stream from still calling showResults.
     */
    private fun reload() {
        loading.set(true)
        hasItems.set(false)
        adapter.clear()
        adapter.notifyDataSetChanged()
        subscription?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        wishList.observeWishLists()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showResults(it) }, { showError(it) }, {}, { subscription = it })
    }

    /**
     * Any emission, even an empty list, ends loading, clears an earlier error and drops the
     * adapter's selection.
     */
    private fun showResults(items: List<WishListResult>) {
        loading.set(false)
        hasItems.set(items.isNotEmpty())
        error.set(null)
        adapter.setItems(items)
        adapter.setSelectedId(null)
        adapter.notifyDataSetChanged()
    }

    private fun showError(error: Throwable) {
        // Cancellations are ignored entirely: they are neither logged nor shown.
        if (error is CancellationException) return

        val exception = localize(context, error)
        exception.logException(AppErrorCategory.wishList)

        // A failure during loading becomes the bound error, while one during refresh only shows a
        // toast; if both flags are set both happen, and if neither is set the error is only
        // logged.
        if (loading.get()) {
            loading.set(false)
            this.error.set(exception)
        }

        if (refreshing.get()) {
            refreshing.set(false)
            Toast.makeText(context, exception.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }

    fun onRetryClick(view: View) {
        tracker.structured(trackingScreen)
                .categoryAndAction("error_retry", "error_retry")
                .track()
        error.set(null)
        reload()
    }

    fun onShareClick(wishList: WishListResult) {
        tracker.structured(trackingScreen)
                .categoryAndAction("share", "share_wishlist_chooser")
                .track()
        navigate(ShareAction(offerSharing, wishList.getWishListId()))
    }

    /**
     * A null result returns early, with no tracking event and no selection change.
     */
    fun onWishListClick(wishList: WishListResult?) {
        if (wishList == null) {
            return
        }
        tracker.structured(trackingScreen)
                .categoryAndAction(
                        "wishlist",
                        "wishlist_catalogue",
                        "navigate",
                        "go_to_single_wishlist"
                )
                .track()
        // The search parameters and the selected id are both stored before the callback runs, so
        // they are already set when it is invoked.
        wishListService.searchParams = SearchParamsBuilder.forWishlist(wishList.getWishListId())
        this.wishList.setSelectedWishListId(wishList.getWishListId())
        callback.onWishListSelected()
    }
}
