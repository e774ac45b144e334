/*
 * Immutable model of the checkout screen. It holds one Basket card per basket item, the payment
 * options with an optional selected one, and the title, terms and button texts.
 */
package addon.checkout

import app.insurance.banner.BannerHeaderUiState
import androidx.compose.ui.graphics.painter.Painter
import kotlinx.collections.immutable.ImmutableList
import theme.shared.annotatedstring.AnnotatedText

data class CheckoutScreenState(
    val title: String,
    val baskets: ImmutableList<Basket>,
    val paymentMethodCardTitle: String,
    val availablePaymentMethods: ImmutableList<PaymentMethod>,
    val selectedPaymentMethod: PaymentMethod?,
    val editPaymentMethodTitle: String,
    val selectPaymentMethodTitle: String,
    val termsText: AnnotatedText,
    val isButtonEnabled: Boolean,
    val buttonTitle: String,
) {
    data class Basket(
        val bannerHeaderUiState: BannerHeaderUiState,
        val bodyTitle: String,
        val bodyPrice: String,
    )

    /**
     * id carries the option's value, the same value that is compared with the basket's selected
     * value.
     */
    data class PaymentMethod(
        val id: String,
        val title: String,
        val icon: Painter,
    )
}
