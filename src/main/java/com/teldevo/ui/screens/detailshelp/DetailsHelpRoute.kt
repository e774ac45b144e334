/*
 * Holds the arguments for the details help screen. navigate starts DetailsHelpActivity with Args
 * as an extra, and fromSavedStateHandle reads the same Args back on the receiving side.
 */
package com.teldevo.ui.screens.detailshelp

import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import com.teldevo.shared.common.model.price.PriceDetails
import com.teldevo.shared.common.search.SearchParams
import kotlinx.parcelize.Parcelize
import app.navigation3.BaseRoute
import app.navigation3.retrieveFromSavedState
import app.navigation3.startActivityWithExtra

class DetailsHelpRoute(private val args: Args) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        startActivityWithExtra(activity, DetailsHelpActivity::class, args)
    }

    companion object {
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): Args {
            // The !! turns a missing or unreadable Args entry into a NullPointerException instead
            // of returning null.
            return retrieveFromSavedState<Companion, Args>(savedStateHandle)!!
        }
    }

    @Parcelize
    data class Args(
        val offerId: String,
        val niceId: String,
        val offerIdForDetails: String,
        val searchParams: SearchParams,
        val priceDetails: PriceDetails?,
    ) : Parcelable
}
