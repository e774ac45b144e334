/*
 * Declares the factory for the customer support route and its request, which hands the request's
 * fields to the destination as its navigation args.
 */
package app.routing

import app.destination.DestinationFactory
import app.navigation3.NavigationRoute
import com.teldevo.shared.common.model.CustomerSupportInfo

/** Builds the route to the customer support screen; [OpenRequest] says what it shows. */
interface OpenCustomerSupportRouteFactory {

    data class OpenRequest(
        val customerSupportInfo: CustomerSupportInfo,
        val languageTag: String,
        val pageType: String,
        val isFave: Boolean,
        val isListItem: Boolean,
    ) : DestinationFactory.CustomerSupportNavigationArgs {
        override fun info() = customerSupportInfo
        override fun languageTag() = languageTag
        override fun origin() = pageType
        /**
         * isFave is what the destination reads as the from-notification flag.
         */
        override fun isFromNotification() = isFave
        /**
         * isListItem is passed on as the chat visibility flag.
         */
        override fun showChat() = isListItem
    }

    fun create(request: OpenRequest): NavigationRoute
}
