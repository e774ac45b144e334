package app.keys

import android.os.Parcelable
import app.navigation3.NavigationRoute
import kotlinx.parcelize.Parcelize

/** Builds the route to a screen hosted in a fragment holder, from its [Args]. */
interface FragmentKeyFactory<A : Parcelable> {
    fun create(args: A): NavigationRoute

    /** The add-on [addonId] of the basket [basketId], bought for the booked offer [offerId]. */
    @Parcelize
    data class Args(val basketId: String, val addonId: String, val offerId: String) : Parcelable
}
