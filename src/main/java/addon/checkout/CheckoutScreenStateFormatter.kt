/*
 * Converts the view model's State into the checkout screen model during composition, since every
 * text comes from stringResource. It returns null until the state has basket items and those items
 * carry payment methods. Each basket item becomes a card built from its product and first offer.
 * Each payment option becomes an entry with an icon looked up by its value. The first offers'
 * prices are also joined into the terms text.
 */
package addon.checkout

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.icons.IconResources
import app.insurance.banner.BannerHeaderUiState
import app.mapping.toCustomAnnotatedString
import app.resources.PaymentIconMapper
import app.resources.StringResources
import app.resources.WeatherIconMapper
import shared.compose.imageFromDrawable
import kotlinx.collections.immutable.toImmutableList
import theme.shared.annotatedstring.AnnotatedText

class CheckoutScreenStateFormatter {

    @Composable
    fun format(
        viewModelState: AddonCheckoutViewModel.State,
    ): CheckoutScreenState? {
        // Either missing part yields null, so the caller has no screen model to show yet.
        val basketItems = viewModelState.basketItems ?: return null
        val paymentSelection = basketItems.paymentMethods ?: return null

        return CheckoutScreenState(
            title = stringResource(StringResources.app_addon_basket_title),
            baskets = basketItems.items.map { archivedBasketItem ->
                CheckoutScreenState.Basket(
                    bannerHeaderUiState = BannerHeaderUiState(
                        title = archivedBasketItem.product.title,
                        subtitle = archivedBasketItem.product.description ?: "",
                        subtitleIcon = imageFromDrawable(IconResources.ic_xcover_logo),
                    ),
                    bodyTitle = archivedBasketItem.offers.first().title,
                    bodyPrice = archivedBasketItem.offers.first().details?.price ?: "",
                )
            }.toImmutableList(),
            paymentMethodCardTitle = stringResource(StringResources.app_addon_basket_payment_method_header),
            availablePaymentMethods = paymentSelection.options.map { option ->
                CheckoutScreenState.PaymentMethod(
                    id = option.value,
                    title = option.label,
                    icon = imageFromDrawable(
                        PaymentIconMapper.iconForPaymentMethod(option.value)
                            ?: WeatherIconMapper.iconFor(option.value),
                    ),
                )
            }.toImmutableList(),
            selectedPaymentMethod = paymentSelection.options
                .firstOrNull { it.value == paymentSelection.selectedValue }
                ?.let { option ->
                    CheckoutScreenState.PaymentMethod(
                        id = option.value,
                        title = option.label,
                        icon = imageFromDrawable(
                            PaymentIconMapper.iconForPaymentMethod(option.value)
                                ?: WeatherIconMapper.iconFor(option.value),
                        ),
                    )
                },
            editPaymentMethodTitle = stringResource(StringResources.app_addon_basket_payment_method_edit_cta),
            selectPaymentMethodTitle = stringResource(StringResources.app_addon_basket_payment_method_select_cta),
            // The price texts of each basket's first offer, joined line by line
            termsText = basketItems.items
                .map { it.offers.firstOrNull()?.price?.toCustomAnnotatedString() }
                .let { annotatedStrings ->
                    if (annotatedStrings.isEmpty()) {
                        // An empty list is handled here because reduce throws on an empty
                        // collection.
                        AnnotatedText()
                    } else {
                        // A null price on either side becomes empty text, so the separator is
                        // still added. For example, prices "A", none and "B" give "A\n\nB".
                        annotatedStrings.reduce { acc, annotatedString ->
                            (acc ?: AnnotatedText()) + AnnotatedText("\n") + (annotatedString ?: AnnotatedText())
                        } ?: AnnotatedText()
                    }
                },
            isButtonEnabled = true,
            buttonTitle = stringResource(StringResources.app_addon_basket_cta),
        )
    }
}
