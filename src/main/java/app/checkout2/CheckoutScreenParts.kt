package app.checkout2

import androidx.compose.runtime.Composable
import app.checkout2.CheckoutContract.CheckoutAction
import app.checkout2.CheckoutContract.CheckoutFormState
import app.checkout2.CheckoutContract.PaymentMethodState
import app.checkout2.CheckoutContract.PersonDetailsState
import app.mapping.HtgParagraph
import app.resources.R
import app.ui.modifier.HtgColumn
import app.ui.modifier.RowScopeWrapper
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.TextModifier
import ui.theme.component.button
import ui.theme.foundation.getFaded
import ui.theme.string
import ui.modifier.padding

/** The paragraphs of the terms are shown as they come. */
internal fun HtgParagraph.Factory.from(paragraph: HtgParagraph): HtgParagraph = paragraph

/** The offer's title, place, dates and guests beside its photo. */
@Composable
internal fun RowScopeWrapper.PropertyInfo(state: CheckoutFormState) {
    HtgColumn(modifier = TextModifier.padding(horizontal = HtgTheme.spacing.large)) {
        HtgText(text = state.title, style = HtgTheme.fonts.title, maxLines = 2)
        HtgText(text = state.location, style = HtgTheme.fonts.body)
        HtgSpacer(height = HtgTheme.spacing.small)
        HtgText(text = state.dates, style = HtgTheme.fonts.body)
        HtgText(text = state.guests, style = HtgTheme.fonts.body.getFaded())
    }
}

/** Opens the price's details: the offer card's row ([OfferInfoCardContent2]). */
@Composable
internal fun RowScopeWrapper.PriceDetailsButton(onAction: (CheckoutAction) -> Unit) = OfferInfoCardContent2(onAction)(this)

/** The payment method chosen ([PaymentMethodLabelContent]). */
@Composable
internal fun RowScopeWrapper.PaymentMethodLabel(state: PaymentMethodState) = PaymentMethodLabelContent(state)(this)

/** The payment methods offered, one icon each ([PaymentMethodLabelsContent]). */
@Composable
internal fun RowScopeWrapper.PaymentMethodLabels(state: PaymentMethodState) = PaymentMethodLabelsContent(state)(this)
