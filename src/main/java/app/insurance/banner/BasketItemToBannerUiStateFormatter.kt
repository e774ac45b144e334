/*
 * Turns a basket item into a banner state during composition, since localized strings and images
 * are read through composables. Only the exact provider "CoverGenius" is accepted, and any other
 * provider throws IllegalStateException. A confirmed item becomes an OfferBannerState with a
 * filled-in message, and an unconfirmed one becomes a BannerUiState.
 */
package app.insurance.banner

import androidx.compose.runtime.Composable
import app.resources.DrawableRes
import app.mapping.HtgParagraph
import app.mapping.toCustomAnnotatedString
import app.resources.StringResources as R
import designsystem.localizedString
import basket.BasketItem
import basket.InsuranceOffer
import shared.compose.imageFromDrawable
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.placeholder

/**
 * Used to map [BasketItem] models to [BannerState] models.
 */
public class BasketItemToBannerUiStateFormatter {
    @Composable
    public fun format(basketItem: BasketItem, userEmail: String, onLinkClick: (HtgParagraph.HtgParagraphPart) -> Unit): BannerState = if (basketItem.provider == "CoverGenius") {
        // first() throws on an empty offer list, and the cast throws if the first offer is not an
        // InsuranceOffer.
        val offer = basketItem.offers.first() as InsuranceOffer
        if (basketItem.isConfirmed) {
            // Each bracketed token in the localized message is replaced by its value, and a
            // missing price becomes an empty string.
            OfferBannerState(
                header = localizedString(R.app_addon_confirmation_header),
                message = AnnotatedText(localizedString(R.app_addon_confirmation_message))
                    .placeholder("[ADDON_NAME]", AnnotatedText(offer.title))
                    .placeholder("[ADDON_PRICE]", AnnotatedText(offer.details?.price ?: ""))
                    .placeholder("[USER_EMAIL]", AnnotatedText(userEmail)),

                logo = imageFromDrawable(DrawableRes.ic_xcover_logo),
            )
        } else {
            // A null price block leaves bodyContent null so Body skips it, and link taps inside
            // the block are forwarded to onLinkClick.
            BannerUiState(
                sectionTitle = localizedString(R.app_order_thank_you_addon_header),
                headerUiState = BannerHeaderUiState(
                    title = basketItem.product.title,
                    subtitle = basketItem.product.description ?: "",
                    subtitleIcon = imageFromDrawable(DrawableRes.ic_xcover_logo),
                ),
                bodyTitle = offer.title,
                bodyPrice = offer.details?.price ?: "",
                bodyContent = offer.price?.let { block -> block.toCustomAnnotatedString { onLinkClick(it) } },
                buttonTitle = localizedString(R.app_order_thank_you_addon_cta),
            )
        }
    } else {
        error("Basket item is not an insurance offer")
    }
}
