package addon.checkout

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.insurance.banner.BannerHeaderUi
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnModifier
import app.ui.modifier.HtgRow
import app.ui.modifier.HtgRowModifier
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonVariation
import ui.theme.component.ComponentSize
import ui.theme.component.HtgButton
import ui.theme.component.HtgButtonModifier
import ui.theme.component.HtgIcon
import ui.theme.component.HtgIconModifier
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgSpacerModifier
import ui.theme.component.HtgText
import ui.theme.component.HtgTextString
import ui.theme.component.HtgTopBarLayout
import ui.theme.component.IconColor
import ui.theme.component.TopBarNavigation
import ui.theme.component.scrollTopBarElevation
import ui.theme.foundation.rememberTextStringStyle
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
    // The same scroll state drives the column's scrolling and the top bar's elevation, so the
    // bar's elevation follows how far the content has scrolled.
    val scrollState = rememberScrollState()

    HtgTopBarLayout(
        modifier = scrollTopBarElevation(scroll = scrollState),
        title = state.title,
        dismiss = TopBarNavigation.back(onBackClick),
    ) {
        HtgColumn(
            modifier = HtgColumnModifier
                .fillMaxHeight()
                .verticalScroll(scrollState)
                .padding(HtgTheme.spacing.m)
                .navigationBarsPadding()
        ) {
            // A spacer follows every basket, including the last, which separates the baskets from
            // the payment banner.
            for (basket in state.baskets) {
                Banner(basket)
                HtgSpacer(height = HtgTheme.spacing.m)
            }

            PaymentMethodBanner(state, onEditPaymentClick)

            HtgSpacer(height = HtgTheme.spacing.m)

            HtgTextString(
                text = state.termsText,
                style = rememberTextStringStyle(HtgTheme.fonts.caption),
            )

            HtgSpacer(HtgSpacerModifier.weight(1f))
            // Keeps at least spacing.m between the terms text and the button, even when the
            // weighted spacer above takes no height.
            HtgSpacer(height = HtgTheme.spacing.m)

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
    // The column is clipped to the same rounded shape as its border, so the banner header's
    // content stays within the rounded corners.
    HtgColumn(
        modifier = HtgColumnModifier
            .fillMaxWidth()
            .clip(roundedShape(HtgTheme.radius.m))
            .border(
                HtgTheme.spacing.xxs,
                HtgTheme.colors.border.primary,
                roundedShape(HtgTheme.radius.m)
            )
    ) {
        BannerHeaderUi(basket.bannerHeaderUiState)
        HtgRow(
            modifier = HtgRowModifier
                .fillMaxWidth()
                .padding(HtgTheme.spacing.m)
        ) {
            HtgText(text = basket.title, style = HtgTheme.fonts.bodyBold)
            // Pushes the price to the row's end, opposite the basket title.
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
    // Padding comes after the background and clip, so the background and rounded shape cover the
    // padded area.
    HtgColumn(
        modifier = HtgColumnModifier
            .fillMaxWidth()
            .background(HtgTheme.backgrounds.primary, roundedShape(HtgTheme.radius.m))
            .clip(roundedShape(HtgTheme.radius.m))
            .padding(HtgTheme.spacing.m)
    ) {
        HtgRow(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HtgText(
                text = state.paymentMethodCardTitle,
                style = HtgTheme.fonts.heading,
            )

            // The weighted spacer pushes the edit button to the row's end, after the card title.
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

        HtgSpacer(height = HtgTheme.spacing.m)

        // A null selection decides three places: the edit button in the header, a single method or
        // the whole available list, and the select button below. Both buttons call
        // onEditPaymentClick.
        if (state.selectedPaymentMethod != null) {
            PaymentMethod(state.selectedPaymentMethod)
        } else {
            // With nothing selected and an empty available list, only the title and the select
            // button are shown.
            for(method in state.availablePaymentMethods) {
                PaymentMethod(method)
            }
        }

        if(state.selectedPaymentMethod == null) {
            HtgSpacer(height = HtgTheme.spacing.m)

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
        HtgIcon(
            icon = paymentMethod.icon,
            size = ComponentSize.Medium16,
            color = IconColor.Default,
            modifier = HtgIconModifier.padding(horizontal = HtgTheme.spacing.xs),
        )

        // This gap adds to the icon's own horizontal padding of spacing.xs.
        HtgSpacer(width = HtgTheme.spacing.s)

        HtgText(
            text = paymentMethod.title,
            style = HtgTheme.fonts.body
        )
    }
}
