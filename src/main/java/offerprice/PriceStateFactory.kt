/*
 * Turns an offer's price info into marker content for display. It formats the price and discount,
 * then picks an optional fee label and mode sub-label from the caller's flags. It is composable
 * because the fee labels are read as string resources.
 */
package offerprice

import androidx.compose.runtime.Composable
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import ui.shared.composition.MapMarkers
import pricing.OfferPriceFormatter
import app.resources.StringResources
import ui.theme.stringResource

class PriceStateFactory(
    private val offerPriceFormatter: OfferPriceFormatter
) {

    @Composable
    fun create(
        priceInfo: OfferPriceInfo?,
        alwaysIncludeFees: Boolean = false,
        alwaysExcludeFees: Boolean = false,
        hasPriceLabel: Boolean = false,
        hasStrikearoundSymbol: Boolean = false
    ): MapMarkers = when (priceInfo) {
        // No price info yields the empty marker, and nothing is formatted.
        null -> MapMarkers.Empty
        else -> {
            val price = offerPriceFormatter.formatPrice(priceInfo, hasStrikearoundSymbol)
            val isBookedOut = priceInfo.isBookedOut
            val discount = MapMarkers.Content.Discount.of(
                priceInfo.discount,
                priceInfo.strikedPrice
            )

            // Include wins when both fee flags are true, and a booked-out offer never gets a fee
            // label; for example, alwaysIncludeFees true with isBookedOut true gives null.
            val priceLabel = when {
                alwaysIncludeFees && !priceInfo.isBookedOut -> {
                    stringResource(StringResources.app_details_price_label_including_taxes_and_fees)
                }
                // The excluding label also needs the offer to actually exclude fees, so a
                // fees-included price with alwaysExcludeFees gets no label.
                alwaysExcludeFees && !priceInfo.isBookedOut && priceInfo.isFeesExcluded -> {
                    stringResource(StringResources.app_details_price_label_excluding_taxes_and_fees)
                }
                else -> null
            }

            // The mode label is formatted only when the caller asks for it, the price is exact and
            // a mode exists; if any of these fails, the sub-label is null.
            val subLabel = when {
                !hasPriceLabel
                        || !priceInfo.isExact
                        || priceInfo.mode == null -> null
                else -> offerPriceFormatter.formatModeLabel(priceInfo)
            }

            MapMarkers.Content(
                label = priceLabel,
                price = price,
                subLabel = subLabel,
                isBookedOut = isBookedOut,
                discount = discount
            )
        }
    }
}
