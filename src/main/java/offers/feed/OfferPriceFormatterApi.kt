package offers.feed

import androidx.compose.runtime.Composable
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import theme.shared.annotatedstring.AnnotatedText

/** Formats an offer's price as styled text. */
interface OfferPriceFormatter {
    /** The price besides the main one: the total for a per-night price, else the per-night price. */
    @Composable
    fun formatAlternativePrice(price: OfferPriceInfo): AnnotatedText

    /** The main price; [isTotalUsed] shows the total of an exact price. */
    @Composable
    fun formatPrice(price: OfferPriceInfo, isTotalUsed: Boolean): AnnotatedText
}
