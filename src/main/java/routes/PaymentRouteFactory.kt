package routes

import android.os.Parcelable
import app.navigation3.NavigationRoute
import kotlinx.parcelize.Parcelize

/** The route on from the add-on checkout once the basket's add-on [Args.addonId] is paid with [Args.paymentMethod]. */
interface PaymentRouteFactory {
    fun create(args: Args): NavigationRoute

    @Parcelize
    data class Args(val basketId: String, val addonId: String, val paymentMethod: String) : Parcelable
}
