package routes

import android.os.Parcelable
import app.navigation3.NavigationRoute
import kotlinx.parcelize.Parcelize

/** The route to the choice of the way to pay for the add-on [Args.addonId] of the basket [Args.basketId]. */
interface PaymentMethodRouteFactory {
    fun create(args: Args): NavigationRoute

    @Parcelize
    data class Args(val basketId: String, val addonId: String) : Parcelable
}
