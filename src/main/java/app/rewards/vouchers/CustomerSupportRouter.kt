/*
 * Builds the navigation route to the customer support page. It suspends until customer support
 * info is available, then passes that info and the current language setting to the route factory,
 * with fixed page options.
 */
package app.rewards.vouchers

import app.navigation3.NavigationRoute
import app.routing.OpenCustomerSupportRouteFactory
import environment.EnvironmentSettings
import kotlinx.coroutines.rx2.awaitFirst
import support.CustomerSupport

class CustomerSupportRouter(
    private val environmentSettings: EnvironmentSettings,
    private val customerSupport: CustomerSupport,
    private val openCustomerSupportRouteFactory: OpenCustomerSupportRouteFactory
) {

    suspend fun openSupportRoute(): NavigationRoute {
        // awaitFirst takes only the first emitted info and ignores later updates; it throws if the
        // stream completes without emitting.
        return customerSupport.observeInfo().awaitFirst().run {
            // Inside run, this is the emitted support info, which is passed on as
            // customerSupportInfo.
            openCustomerSupportRouteFactory.create(
                OpenCustomerSupportRouteFactory.OpenRequest(
                    customerSupportInfo = this,
                    // Language setting uses "_" as separator, the route expects "-"
                    languageTag = environmentSettings.language.replace("_", "-", ignoreCase = false),
                    pageType = "CUSTOMER_SUPPORT",
                    isFave = false,
                    isListItem = false
                )
            )
        }
    }
}
