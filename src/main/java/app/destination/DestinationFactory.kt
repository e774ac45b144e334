package app.destination

import app.navigation3.NavigationRoute
import com.teldevo.shared.common.model.CustomerSupportInfo

/** Builds the route to the customer support screen. */
interface DestinationFactory {

    /**
     * The contacts to show ([info]) in the locale of [languageTag], tracked as the screen [origin];
     * [isFromNotification] adds the provider's row, [showChat] titles the screen with the brand.
     */
    interface CustomerSupportNavigationArgs {
        fun info(): CustomerSupportInfo
        fun languageTag(): String
        fun origin(): String
        fun isFromNotification(): Boolean
        fun showChat(): Boolean
    }

    fun createDestination(args: CustomerSupportNavigationArgs): NavigationRoute
}
