package routes

import app.navigation3.NavigationRoute
import pricing.CostItemSource

/** Opens the cost breakdown of a price. */
interface CostsRouteFactory {

    fun createAction(args: Args): NavigationRoute

    /** The breakdown of [source]; [showPrice] also shows its payment instalments. */
    data class Args(val source: CostItemSource, val showPrice: Boolean)
}
