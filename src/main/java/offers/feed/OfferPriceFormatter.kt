/*
 * Turns an OfferPriceInfo into styled AnnotatedText for Compose. formatPrice picks a price string
 * and a localized template, puts the price in place of the [PRICE] marker, and shows that span in
 * the strong price font. Booked-out offers get error-styled status text instead.
 * formatAlternativePrice fills a template with the other figure and adds no styling.
 */
package offers.feed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import app.resources.StringResources
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.AppResources
import ui.theme.AppTheme
import ui.theme.foundation.getError
import ui.theme.foundation.getStrong

class OfferPriceFormatterImpl : OfferPriceFormatter {

    /**
     * Copies the given text into a new builder and adds the style from fromIndex until toIndex.
     * Callers must keep that range inside the text.
     */
    @Composable
    private fun applyStyle(
        annotatedText: AnnotatedText,
        fromIndex: Int,
        toIndex: Int,
        style: TextStyle = AppTheme.fonts.priceFont().getStrong().toTextStyle(),
    ): AnnotatedText =
        AnnotatedText.Builder()
            .also { it.append(annotatedText) }
            .also { builder ->
                builder.addStyle(
                    style.toSpanStyle(),
                    fromIndex,
                    toIndex,
                )
            }
            .toAnnotatedText()

    @Composable
    private fun applyStyleToPrice(price: String): AnnotatedText =
        applyStyle(
            annotatedText = AnnotatedText(price),
            fromIndex = 0,
            toIndex = price.length,
        )

    @Composable
    private fun applyStyleToPriceTemplate(template: String, price: String): AnnotatedText {
        val convertedPrice = price
        // Only the first [PRICE] marks the styled span. If the template has no marker, indexOf
        // returns -1 and styling starts at 0. Example: template "from [PRICE]" with "120 €" styles
        // indices 5 to 10.
        val fromIndex = template.indexOf("[PRICE]").coerceAtLeast(0)
        val toIndex = fromIndex + convertedPrice.length
        return applyStyle(
            annotatedText = AnnotatedText(template.replace("[PRICE]", convertedPrice)),
            fromIndex = fromIndex,
            toIndex = toIndex
        )
    }

    /**
     * Chooses among four string resources. A non-exact price uses a "from" template and an exact
     * one a fixed template, each in a per-night or an overall variant.
     */
    @Composable
    private fun determinePriceTemplate(
        context: Context,
        isExact: Boolean,
        isPerNight: Boolean,
    ): String {
        return if (!isExact) {
            when {
                isPerNight -> priceFromForNightTemplate(context)
                else -> priceFromTemplate(context)
            }
        } else {
            when {
                isPerNight -> priceForNightTemplate(context)
                else -> priceTotalTemplate(context)
            }
        }
    }

    /**
     * Uses the template only for a non-blank price. Otherwise a non-blank fallback is styled as a
     * whole, and with neither the result is empty text.
     */
    @Composable
    private fun formatLongPrice(
        context: Context,
        longPrice: String?,
        fallback: String?,
        isExact: Boolean,
        isPerNight: Boolean,
    ): AnnotatedText {
        val convertedPrice = longPrice
        return when {
            convertedPrice != null && convertedPrice.isNotBlank() -> {
                val priceTemplate = determinePriceTemplate(context, isExact = isExact, isPerNight)
                applyStyleToPriceTemplate(priceTemplate, convertedPrice)
            }

            fallback != null && fallback.isNotBlank() -> applyStyleToPrice(fallback)

            else -> AnnotatedText()
        }
    }

    private fun priceFromForNightTemplate(context: Context): String {
        return context.resources.getString(
            StringResources.app_offer_price_info_price_from_for_night
        )
    }

    private fun priceFromTemplate(context: Context): String {
        return context.resources.getString(
            StringResources.app_result_price_from
        )
    }

    private fun priceForNightTemplate(context: Context): String {
        return context.resources.getString(
            StringResources.app_offer_price_info_price_for_night
        )
    }

    private fun priceTotalTemplate(context: Context): String {
        return context.resources.getString(
            StringResources.app_offer_price_info_price_total
        )
    }

    /**
     * Returns false for a null receiver. Otherwise it is true when the field for the active mode,
     * perNight or total, is null or blank.
     */
    private fun OfferPriceInfo?.isPriceMissing(): Boolean {
        return this != null && (isPerNight && perNight.isNullOrBlank() ||
                isTotal && total.isNullOrBlank())
    }

    @Composable
    override fun formatAlternativePrice(price: OfferPriceInfo): AnnotatedText {
        val context = LocalContext.current
        return if (price.mode != null) {
            // Shows the figure the main price does not, so a per-night offer gets its total. The
            // per-night flag is inverted so the template matches. A null figure replaces the
            // marker with nothing.
            val formattedPrice = if (price.isPerNight) price.total else price.perNight
            val priceTemplate = determinePriceTemplate(
                context,
                price.isExact,
                !price.isPerNight
            )
            AnnotatedText(
                text = priceTemplate.replace(
                    "[PRICE]",
                    formattedPrice ?: ""
                )
            )
        } else {
            AnnotatedText()
        }
    }

    @Composable
    override fun formatPrice(price: OfferPriceInfo, isTotalUsed: Boolean): AnnotatedText {
        val context = LocalContext.current

        val formattedTexts = price.run {
            // Example: with isTotalUsed and an exact price, the total string is shown. In every
            // other case display is used.
            val longPrice = if (isTotalUsed && isExact) total else display
            // When the total is requested, an exact price drops the per-night template because the
            // total is then shown. A non-exact price keeps its per-night flag.
            val isPerNightDetermined =
                if (isTotalUsed) !isExact && isPerNight else isPerNight
            if (isBookedOut) {
                val bookedOut = AppResources.stringResource(StringResources.app_details_booked_out)
                applyStyle(
                    annotatedText = AnnotatedText(bookedOut),
                    fromIndex = 0,
                    toIndex = bookedOut.length,
                    style = AppTheme.fonts.statusFont().getStrong().getError().toTextStyle()
                )
            } else {
                when {
                    // If the field for the active mode is missing, the chosen string is shown
                    // fully styled, with no template around it.
                    !longPrice.isNullOrBlank() && price.isPriceMissing() -> applyStyle(
                        annotatedText = AnnotatedText(longPrice),
                        fromIndex = 0,
                        toIndex = longPrice.length,
                    )

                    !longPrice.isNullOrBlank() -> formatLongPrice(
                        context = context,
                        longPrice = longPrice,
                        fallback = longPrice,
                        isExact = price.isExact,
                        isPerNight = isPerNightDetermined,
                    )

                    else -> AnnotatedText()
                }
            }
        }
        return formattedTexts
    }

    private companion object
}
