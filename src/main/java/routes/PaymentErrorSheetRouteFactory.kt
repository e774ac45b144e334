package routes

import android.os.Parcelable
import app.navigation3.NavigationRoute
import kotlinx.parcelize.Parcelize

/** Builds the route to the payment error sheet; the checkout feature provides the implementation. */
interface PaymentErrorSheetRouteFactory {

    /** [errorId] is the payment error reported, if any. */
    @Parcelize
    data class Args(val errorId: String?) : Parcelable

    fun create(args: Args): NavigationRoute
}
