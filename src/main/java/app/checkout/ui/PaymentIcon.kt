/*
 * Draws the icon for a payment method name, sized to the theme's icon width and height, with no
 * content description.
 */
package app.checkout.ui

import androidx.compose.runtime.Composable
import app.resources.PaymentIconMapper
import app.resources.DrawableRes
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.AppImage as HtgImage
import ui.theme.component.ImageModifier
import ui.theme.component.painterImageProvider
import ui.theme.component.sizeSymmetric

@Composable
fun PaymentIcon(paymentMethod: String?) {
    // The elvis covers the whole chain, so both a null paymentMethod and a null result from
    // PaymentIconMapper fall back to the generic drawable.
    val iconRes = paymentMethod?.let { PaymentIconMapper.iconForPaymentMethod(it) } ?: DrawableRes.ic_payment_generic_fallback
    HtgImage(
        imageProvider = iconRes.painterImageProvider,
        modifier =
            ImageModifier.sizeSymmetric(
                vertical = HtgTheme.spacing.iconHeight,
                horizontal = HtgTheme.spacing.iconWidth,
            ),
        contentDescription = null,
    )
}
