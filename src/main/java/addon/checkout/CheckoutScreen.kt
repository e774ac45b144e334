/*
 * Renders a checkout page from one state object. It shows a scrollable column of basket cards, a
 * payment-method card, a terms caption and a bottom action button, all inside a top bar.
 * CheckoutScreen owns the only remembered state, the scroll position. It hands parts of the state
 * down to the private Banner, PaymentMethodBanner and PaymentMethod composables, and passes every
 * click back to the caller's lambdas. PaymentMethodBanner shows one of two layouts depending on
 * whether selectedPaymentMethod is null.
 */
package addon.checkout

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.insurance.banner.BannerHeaderUi
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier as HtgColumnModifier
import app.ui.modifier.AppRow as HtgRow
import app.ui.modifier.RowModifier as HtgRowModifier
import ui.theme.AppTheme as HtgTheme
import ui.modifier.background
import ui.modifier.border
import ui.modifier.clip
import ui.modifier.fillMaxHeight
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.modifier.verticalScroll
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonVariation
import ui.theme.component.ComponentSize
import ui.theme.component.button as HtgButton
import ui.theme.component.ButtonModifier as HtgButtonModifier
import ui.theme.component.HtgIcon
import ui.theme.component.HtgIconModifier
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgSpacerModifier
import ui.theme.component.HtgText
import ui.theme.component.HtgText as HtgTextString
import ui.theme.component.TopBarLayout as HtgTopBarLayout
import ui.theme.component.IconSet as IconColor
import ui.theme.component.TopBarNavigationIcon as TopBarNavigation
import ui.theme.component.topBarElevation
import ui.theme.foundation.roundedShape
import addon.checkout.CheckoutScreenState.Basket
import addon.checkout.CheckoutScreenState.PaymentMethod

@Composable
fun CheckoutScreen(
    state: CheckoutScreenState,
    onBackClick: () -> Unit,
    onEditPaymentClick: () -> Unit,
    onNextClick: () -> Unit,
) {
    // One scroll state drives both the column's verticalScroll and the top bar's elevation, so the
    // bar's elevation follows how far the content has been scrolled.
    val scrollState = rememberScrollState()

    HtgTopBarLayout(
        elevation = scrollState.topBarElevation(),
        title = state.title,
        navigationIcon = TopBarNavigation.back(onBackClick),
    ) {
        HtgColumn(
            modifier = with(HtgColumnModifier) { HtgColumnModifier
                .fillMaxHeight()
                .verticalScroll(scrollState)
                .padding(HtgTheme.spacing.medium)
                .navigationBarsPadding() }
        ) {
            // Each basket's card is followed by a medium spacer, so the last card is also
            // separated from the payment card; an empty basket list shows no cards and no gap.
            for (basket in state.baskets) {
                Banner(basket)
                HtgSpacer(height = HtgTheme.spacing.medium)
            }

            PaymentMethodBanner(state, onEditPaymentClick)

            HtgSpacer(height = HtgTheme.spacing.medium)

            HtgTextString(
                text = state.termsText,
                style = HtgTheme.fonts.caption,
            )

            // The weighted spacer takes any leftover height above the button, and the fixed spacer
            // after it still keeps a medium gap between the terms text and the button.
            HtgSpacer(HtgSpacerModifier.weight(1f))
            HtgSpacer(height = HtgTheme.spacing.medium)

            // Whether the button is enabled comes straight from state.isButtonEnabled, so the
            // caller alone decides when the next step may be triggered.
            HtgButton(
                onClick = onNextClick,
                text = state.buttonTitle,
                modifier = HtgButtonModifier.fillMaxWidth(),
                variation = ButtonVariation.Primary,
                enabled = state.isButtonEnabled,
            )

        }

    }


}


@Composable
private fun Banner(basket: Basket) {
    // The clip and the border use the same rounded shape, so the header content is cut at the
    // corners the border draws.
    HtgColumn(
        modifier = HtgColumnModifier
            .fillMaxWidth()
            .clip(roundedShape(HtgTheme.radius.medium))
            .border(
                HtgTheme.spacing.divider,
                HtgTheme.colors.surface.border,
                roundedShape(HtgTheme.radius.medium)
            )
    ) {
        BannerHeaderUi(basket.bannerHeaderUiState)
        HtgRow(
            modifier = HtgRowModifier
                .fillMaxWidth()
                .padding(HtgTheme.spacing.medium)
        ) {
            // The weight(1f) spacer between title and price takes the rest of the row width, which
            // pushes the price to the right edge.
            HtgText(text = basket.bodyTitle, style = HtgTheme.fonts.bodyBold)
            HtgSpacer(HtgSpacerModifier.weight(1f))
            HtgText(text = basket.bodyPrice, style = HtgTheme.fonts.bodyBold)
        }
    }
}

@Composable
private fun PaymentMethodBanner(
    state: CheckoutScreenState,
    onEditPaymentClick: () -> Unit
) {
    // The background gets the rounded shape directly and is applied before padding, so the medium
    // padding sits inside the rounded fill.
    HtgColumn(
        modifier = HtgColumnModifier
            .fillMaxWidth()
            .background(HtgTheme.colors.background.primary, roundedShape(HtgTheme.radius.medium))
            .clip(roundedShape(HtgTheme.radius.medium))
            .padding(HtgTheme.spacing.medium)
    ) {
        HtgRow(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HtgText(
                text = state.paymentMethodCardTitle,
                style = HtgTheme.fonts.heading,
            )

            // The Edit button appears only once a method is selected. It calls the same
            // onEditPaymentClick as the Select button shown when nothing is selected, so both lead
            // to the same handler.
            if (state.selectedPaymentMethod != null) {
                HtgSpacer(HtgSpacerModifier.weight(1f))
                HtgButton(
                    onClick = onEditPaymentClick,
                    text = state.editPaymentMethodTitle,
                    variation = ButtonVariation.Flat,
                    size = ButtonSize.Normal,
                )
            }

        }

        HtgSpacer(height = HtgTheme.spacing.medium)

        // With a selection, only that method is listed; without one, every available method is
        // listed, and an empty list shows no rows but still the Select button below.
        if (state.selectedPaymentMethod != null) {
            PaymentMethod(state.selectedPaymentMethod)
        } else {
            for(method in state.availablePaymentMethods) {
                PaymentMethod(method)
            }
        }

        if(state.selectedPaymentMethod == null) {
            HtgSpacer(height = HtgTheme.spacing.medium)

            HtgButton(
                onClick = onEditPaymentClick,
                text = state.selectPaymentMethodTitle,
                modifier = HtgButtonModifier.fillMaxWidth(),
                variation = ButtonVariation.Primary,
                size = ButtonSize.Small,
            )
        }


    }
}

@Composable
private fun PaymentMethod(paymentMethod: PaymentMethod) {
    HtgRow(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon uses a fixed Medium16 size, the default tint and extra-small horizontal
        // padding, followed by a small spacer, so icons of any shape line up their titles in the
        // same column.
        HtgIcon(
            icon = paymentMethod.icon,
            size = ComponentSize.Medium16,
            tint = IconColor.Default,
            modifier = HtgIconModifier.padding(horizontal = HtgTheme.spacing.extraSmall),
        )

        HtgSpacer(width = HtgTheme.spacing.small)

        HtgText(
            text = paymentMethod.title,
            style = HtgTheme.fonts.body
        )
    }
}
