package app.insurance.banner

import androidx.compose.runtime.Composable
import app.icons.R as IconsR
import app.mapping.Paragraph
import app.mapping.rememberAnnotatedStringFromBlock
import app.resources.R
import app.ui.theme.localizedString
import basket.BasketItem
import basket.InsuranceOffer
import shared.compose.imageFromDrawable
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.replacePlaceholder

/**
 * Used to map [BasketItem] models to [BannerState] models.
 */
public class BasketItemToBannerUiStateFormatter {
    /**
     * This is composable, so it must be called during composition.
     */
    @Composable
    public fun format(basketItem: BasketItem, userEmail: String, onLinkClick: (Paragraph.Part) -> Unit): BannerState = if (basketItem.provider == "CoverGenius") {
        // This throws if offers is empty or if the first offer is not an InsuranceOffer.
        val offer = basketItem.offers.first() as InsuranceOffer
        if (basketItem.isConfirmed) {
            // A missing details price becomes an empty string in the [ADDON_PRICE] placeholder.
            OfferBannerState(
                header = localizedString(R.string.app_addon_confirmation_header),
                message = AnnotatedText(localizedString(R.string.app_addon_confirmation_message))
                    .replacePlaceholder("[ADDON_NAME]", AnnotatedText(offer.title))
                    .replacePlaceholder("[ADDON_PRICE]", AnnotatedText(offer.details?.price ?: ""))
                    .replacePlaceholder("[USER_EMAIL]", AnnotatedText(userEmail)),

                logo = imageFromDrawable(IconsR.drawable.ic_xcover_logo),
            )
        } else {
            // bodyPrice is empty when details is null. bodyContent is null when offer.price is
            // null.
            BannerUiState(
                sectionTitle = localizedString(R.string.app_order_thank_you_addon_header),
                headerUiState = BannerHeaderUiState(
                    title = basketItem.product.title,
                    subtitle = basketItem.product.description ?: "",
                    logo = imageFromDrawable(IconsR.drawable.ic_xcover_logo),
                ),
                bodyTitle = offer.title,
                bodyPrice = offer.details?.price ?: "",
                bodyContent = offer.price?.let { block -> rememberAnnotatedStringFromBlock(block) { onLinkClick(it) } },
                buttonTitle = localizedString(R.string.app_order_thank_you_addon_cta),
            )
        }
    } else {
        error("Basket item is not an insurance offer")
    }
}
