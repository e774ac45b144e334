package pricing

import android.content.res.Resources
import app.resources.StringResources
import com.teldevo.shared.common.model.offers.OfferPriceInfo

/** Plain-text price parts of an offer card, as the price block shows them. */
class OfferPriceFormatter(private val resources: Resources) {

    /**
     * The offer's main price; with [hasApproximateSymbol] an estimated (not exact) price is
     * prefixed with "~".
     */
    fun formatPrice(priceInfo: OfferPriceInfo, hasApproximateSymbol: Boolean): String {
        val price = priceInfo.display.orEmpty()
        return if (hasApproximateSymbol && !priceInfo.isExact && price.isNotEmpty()) "~$price" else price
    }

    /** What the main price stands for ("per night" or "total"), or null without a mode. */
    fun formatModeLabel(priceInfo: OfferPriceInfo): String? = when (priceInfo.mode) {
        OfferPriceInfo.PriceMode.PER_NIGHT -> resources.getString(StringResources.app_price_mode_per_night)
        OfferPriceInfo.PriceMode.TOTAL -> resources.getString(StringResources.app_price_mode_total)
        null -> null
    }
}
