/*
 * Renders a closable top-bar screen listing payment methods, each row showing an icon, a title and
 * a radio button. Everything shown comes from PaymentMethodScreenState. Tapping a row only calls
 * onSelectPaymentMethod with that row's id, so the radio buttons change only when the caller
 * supplies a new state.
 */
package app.paymentmethod

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import ui.theme.AppTheme as HtgTheme
import ui.modifier.clickable
import ui.modifier.fillMaxHeight
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.theme.component.HtgRadioButton
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.TopBarLayout as HtgTopBarLayout
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.ComponentSize as IconSize
import ui.theme.component.IconSet as IconTint
import ui.theme.component.HtgIcon as ItemLabel
import ui.theme.component.SpacerModifier
import ui.theme.component.topBarElevation
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.AppRow as HtgRow
import app.ui.modifier.ColumnModifier as LazyColumnModifier
import app.ui.modifier.RowModifier
import app.ui.modifier.items

@Composable
fun PaymentMethodScreen(
    state: PaymentMethodScreenState,
    onCloseClick: () -> Unit,
    onSelectPaymentMethod: (String?) -> Unit
) {
    // One list state is shared by the top bar and the column below, so the top bar's first
    // argument is derived from the list's scroll state.
    val listState = rememberLazyListState()
    HtgTopBarLayout(
        listState.topBarElevation(),
        title = state.title,
        navigationIcon = TopBarNavigationIcon.close(onCloseClick),
    ) {
        // Bottom content padding from the navigation bar insets lets the last rows scroll clear of
        // the system navigation bar.
        HtgLazyColumn(
            modifier = LazyColumnModifier.fillMaxHeight(),
            state = listState,
            contentPadding = WindowInsets.navigationBars.asPaddingValues()
        ) {
            // One row is drawn per entry, in the order given by state.paymentMethods.
            items(
                items = state.paymentMethods,
            ) { item ->
                HtgRow(
                    modifier = RowModifier.fillMaxWidth()
                        .clickable(onClick = { onSelectPaymentMethod(item.id) })
                        .padding(HtgTheme.spacing.medium, HtgTheme.spacing.small),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ItemLabel(item.icon, IconSize.Medium16, IconTint.Default)
                    HtgSpacer(width = HtgTheme.spacing.medium)
                    HtgText(text = item.title, style = HtgTheme.typography.body)
                    // The weighted spacer takes the leftover width, pushing the radio button to
                    // the row's end.
                    HtgSpacer(SpacerModifier.weight(1f))
                    // The button is checked for the row whose id equals selectedPaymentMethodId.
                    // Clicks are handled by the whole row.
                    HtgRadioButton(
                        selected = item.id == state.selectedPaymentMethodId
                    )
                }
            }
        }
    }
}
