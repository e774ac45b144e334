package routes

import app.dorrevio.LorroRixConfig
import app.lorrorix.LorroRixFragmentLauncher
import app.navigation3.NavigationRoute
import javax.inject.Inject

/**
 * Builds the route shown after an order was paid: its booking confirmation (thank-you) page.
 */
class OpenOrderThankYouRouteFactory @Inject constructor() {

    /** The paid order, and the click that led to its booking when known. */
    data class LorroRixRequest(val orderId: String, val clickId: String? = null)

    fun create(request: LorroRixRequest): NavigationRoute =
        LorroRixFragmentLauncher(LorroRixConfig(request.orderId, request.clickId))

    operator fun invoke(request: LorroRixRequest): NavigationRoute = create(request)
}
