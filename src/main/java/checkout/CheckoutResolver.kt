/*
 * Turns the outcome of loading a checkout into one navigation decision for the caller. resolve
 * loads the checkout from checkoutProvider and maps the load state to a ResolveResult: a
 * payment-screen route, an order thank-you route, or a label and message to show. A remote-config
 * flag picks the payment route, and the session callback is told about that flag's experiment just
 * before the flag is read. Load failures are logged under the checkout-transaction category and
 * returned as ErrorResult instead of being thrown.
 */
package checkout

import app.injection.FeatureFlag
import app.injection.SessionCallback
import com.teldevo.feature.checkout.CheckoutErrorCategory
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.tracking.TrackingScreen
import remoteconfig.FeatureFlags
import app.navigation3.FragmentHolderActivityIntentFactory
import remoteconfig.RemoteConfig
import app.config.keys.AppFeature
import load.AllLoadedState
import load.LoadError
import load.LoadSuccess
import app.errors.logging.logException
import app.navigation3.NavigationRoute
import app.checkout.payment.PaymentFragmentLauncher
import routes.OpenCustomTabRouteFactory as OpenCustomTabRouteFactory2
import routes.OpenOrderThankYouRouteFactory

internal class CheckoutResolver(
    private val checkoutProvider: CheckoutProvider,
    private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
    private val openLorroRixRouteFactory: OpenOrderThankYouRouteFactory,
    private val customTabRouteFactory: OpenCustomTabRouteFactory2,
    private val remoteConfig: RemoteConfig,
    private val abTestsManager: SessionCallback,
) {

    /**
     * Each resolve call returns exactly one of these, and callers branch on the subclass to
     * navigate, show text, or handle the caught exception.
     */
    sealed class ResolveResult {
        data class RouteResult(
            val route: NavigationRoute,
        ) : ResolveResult()

        data class MessageResult(
            val label: String?,
            val message: String?,
        ) : ResolveResult()

        data class ErrorResult(
            val error: Exception,
        ) : ResolveResult()
    }

    /**
     * Caller-supplied identifiers that are passed on to the payment screen or the thank-you route,
     * while the loaded checkout supplies the order id and payment URL.
     */
    data class ResolveArguments(
        val offerId: String,
        val clickId: String,
        val params: SearchParams,
    )

    suspend fun resolve(arguments: ResolveArguments): ResolveResult {
        return try {
            when (val loadState = checkoutProvider.getCheckout().load()) {
                is LoadError -> ResolveResult.MessageResult(loadState.label, loadState.message)
                    .also {
                        // The error state is logged as a synthetic IllegalArgumentException so it
                        // reaches the same error log as thrown failures, while the caller still
                        // gets a displayable message.
                        logException(
                            IllegalArgumentException("${loadState.label}: ${loadState.message}"),
                            CheckoutErrorCategory.checkoutTransaction,
                        )
                    }

                is LoadSuccess -> {
                    // This runs before the flag is read, so the experiment exposure is recorded on
                    // every successful load, whichever payment route ends up chosen.
                    abTestsManager.onResult(FeatureFlag.CHECKOUT_PAYMENT_CUSTOM_TABS)
                    val route = if (FeatureFlags.isEnabled(remoteConfig, AppFeature.CheckoutPaymentCustomTab)) {
                        customTabRouteFactory.create(
                            OpenCustomTabRouteFactory2.OpenCustomTabRequest(
                                url = loadState.url.value,
                                screen = TrackingScreen.JM_PAYMENT,
                            ),
                        )
                    } else {
                        // The in-app payment screen, which unlike the custom tab also carries the
                        // order id, the search context and whether provider booking is already
                        // complete.
                        PaymentFragmentLauncher(
                            PaymentFragmentLauncher.Args(
                                offerId = arguments.offerId,
                                clickId = arguments.clickId,
                                params = arguments.params,
                                orderId = loadState.orderId,
                                urlString = loadState.url.value,
                                isProviderBookingComplete = loadState.isProviderBookingComplete,
                            ),
                            fragmentHolderActivityIntentFactory,
                        )
                    }
                    ResolveResult.RouteResult(route)
                }

                is AllLoadedState -> ResolveResult.RouteResult(
                    openLorroRixRouteFactory.create(
                        OpenOrderThankYouRouteFactory.LorroRixRequest(
                            orderId = loadState.orderId,
                            clickId = arguments.clickId,
                        ),
                    ),
                )
            }
        } catch (error: Exception) {
            // Any Exception from loading or from building a route ends here and is returned as
            // ErrorResult instead of propagating to the caller.
            logException(error, CheckoutErrorCategory.checkoutTransaction)
            ResolveResult.ErrorResult(error)
        }
    }
}
