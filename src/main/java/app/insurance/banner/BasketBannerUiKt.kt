/*
 * Chooses the banner layout from the runtime type of the state, and only BannerUi receives the buy
 * callback.
 */
package app.insurance.banner

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn

@Composable
internal fun BasketBannerUi(
    state: BannerState?,
    onBuyProtectionClick: () -> Unit,
) {
    HtgColumn {
        // A null state or any other BannerState subtype draws an empty column.
        when (state) {
            is BannerUiState -> BannerUi(state, onBuyProtectionClick)
            is OfferBannerState -> OfferBannerUi(state)
            else -> Unit
        }
    }
}
