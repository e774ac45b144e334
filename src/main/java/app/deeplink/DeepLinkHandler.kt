/*
 * Decides whether a deep link can open in the current market or needs a market switch first. For
 * links with a host, it looks up a matching market in a coroutine tied to the activity's
 * lifecycle. A match shows a confirmation dialog offering to switch; otherwise continueCallback
 * runs.
 */
package app.deeplink

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import market.DifferentMarketDialogFactory
import java.net.URI
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import environment.EnvironmentSettings

class DeepLinkHandler(
    private val environmentSettings: EnvironmentSettings,
    private val differentMarketDialogFactory: DifferentMarketDialogFactory,
    private val differentMarketFinder: MarketResolver
) {
    fun handleDeepLink(
        activity: AppCompatActivity,
        deepLink: DeepLink,
        continueCallback: () -> Unit,
        switchCallback: () -> Unit,
    ) {
        // Links without a host skip the market lookup entirely.
        if (deepLink.uri.host != null) {
            activity.lifecycleScope.launch {
                val market = differentMarketFinder.findMarketByDeepLink(deepLink)
                if (market != null) {
                    val marketHost = URI.create(environmentSettings.apiHost).host!!
                    differentMarketDialogFactory.createDialog(
                        activity,
                        market.name,
                        marketHost,
                        {
                            // The market is saved and awaited before switchCallback runs, so the
                            // switch sees the persisted choice.
                            activity.lifecycleScope.launch {
                                environmentSettings.saveMarket(market).await()
                                switchCallback()
                            }
                        },
                        continueCallback,
                    ).show()
                } else {
                    continueCallback()
                }
            }
        } else {
            continueCallback()
        }
    }
}
