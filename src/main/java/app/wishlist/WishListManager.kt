/*
 * Keeps at most one pending wish-list operation and decides when it is committed or reverted.
 * addToWishList commits any earlier pending operation, starts a new one, then arms two triggers: a
 * 2750 ms timer and the first false from the visibility stream. Whichever fires first commits the
 * operation and cancels the other trigger. reset cancels both triggers and reverts instead, and it
 * also runs on any error other than cancellation.
 */
package app.wishlist

import android.view.View
import app.errors.logging.logException
import app.ids.SnackbarConfig
import app.ids.ViewBinder
import app.resources.ColorRes
import app.resources.StringResources
import app.wishlist.WishListService
import com.teldevo.data.user.WishList
import com.teldevo.data.user.WishListOperation
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.WishListResult
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.offers.Offer
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

object WishListManager {
    /**
     * The one operation still open to commit or revert; null when nothing is pending.
     */
    private var currentRequest: WishListOperation? = null
    private val disposables = CompositeDisposable()
    private const val DISMISS_TIME = 2750L

    @JvmStatic
    fun getCurrentOffer(): Offer? {
        return currentRequest?.getOfferItem()?.offer
    }

    @JvmStatic
    fun reset() {
        disposables.clear()
        currentRequest?.revert()
        currentRequest = null
    }

    /**
     * The field is nulled before commit so that a commit error, which calls reset, cannot revert
     * this operation too.
     */
    private fun dismissCurrentRequest() {
        disposables.clear()
        val request = currentRequest
        currentRequest = null
        request?.commit(true)?.subscribe(
            { },
            { e -> logError(e) }
        )
    }

    @JvmStatic
    fun addToWishList(item: OfferItem, visibility: Observable<Boolean>, wishListService: WishListService, wishList: WishList) {
        // commit the pending request before starting a new one
        currentRequest?.commit(true)?.subscribe(
            { },
            { e -> logError(e) }
        )

        val wishListResult: WishListResult? = wishList.getSelectedWishList()
        val wishListId = wishListResult?.wishListId
        // With no selected wish list, nothing new is started and the triggers stay as they were.
        wishListId ?: return

        WishListOperation(wishListService, wishList, item, wishListId).also { currentRequest = it }.execute()

        // Drops the previous operation's triggers so they cannot dismiss the new one early.
        disposables.clear()

        // commit after the timeout
        Single.timer(DISMISS_TIME, TimeUnit.MILLISECONDS)
            .subscribe({ _ -> dismissCurrentRequest() }, { e -> logError(e) })
            .addTo(disposables)

        // commit as soon as visibility turns off
        visibility.filter { visible -> !visible }
            .take(1)
            .subscribe({ _ -> dismissCurrentRequest() }, { e -> logError(e) })
            .addTo(disposables)
    }

    @JvmStatic
    fun createRemoveSnackbar(actionOnClickListener: View.OnClickListener): ViewBinder =
        SnackbarConfig(
            message = StringResources.app_wishlist_remove_snackbar_message,
            actionText = StringResources.app_wishlist_remove_snackbar_action,
            actionColor = ColorRes.primary_extra_light,
            actionOnClickListener = actionOnClickListener,
            0
        )

    private fun logError(e: Throwable) {
        // Cancellation is expected when triggers are cleared, so it neither resets nor logs.
        if (e is CancellationException) {
            return
        }
        reset()
        e.logException(subcategory = AppErrorCategory.wishList())
    }

}
