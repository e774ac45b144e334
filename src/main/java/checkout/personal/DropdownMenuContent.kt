/*
 * Builds the lazy-list items of a dropdown menu for one checkout form field. Each option becomes a
 * full-width clickable row showing its label. Clicking a row runs the handler that
 * dropdownItemClick builds from onEvent, the form data, that option and the expanded state. The
 * row whose value equals the form's selected option is drawn in the strong text style.
 */
package checkout.personal

import androidx.compose.ui.Alignment
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgLazyListScope
import app.ui.modifier.Modifier
import app.ui.modifier.items
import checkout.form.CheckoutFormData
import checkout.form.FormOption
import checkout.form.selectedOption
import checkout.personal.PersonalDetailsContract.Event as ReviewEvent
import shared.compose.DropdownExpandedState
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgText
import ui.theme.foundation.getStrong
import ui.theme.foundation.localDefaultTextStyle

internal class DropdownMenuContent(
    private val formData: CheckoutFormData,
    private val onEvent: (ReviewEvent) -> Unit,
    private val expanded: DropdownExpandedState,
) : (HtgLazyListScope) -> Unit {

    override fun invoke(scope: HtgLazyListScope) {
        scope.buildMenu()
    }

    /**
     * options defaults to formData.options(), read again on each invoke, so the menu follows the
     * form's current option list.
     */
    private fun HtgLazyListScope.buildMenu(
        options: List<FormOption> = formData.options()
    ) {
        // NoLabelMapper returns null for every option, so all items share one content type.
        items(options, contentType = NoLabelMapper) { item ->
            HtgBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        onClick = dropdownItemClick(onEvent, formData, item, expanded)
                    )
                    .padding(HtgTheme.spacing.density),
                contentAlignment = Alignment.CenterStart,
                content = {
                    HtgText(
                        text = item.label(),
                        // The currently selected option is shown in the strong text style
                        style = localDefaultTextStyle.current.let { style ->
                            if (formData.selectedOption()?.value == item.value) style.getStrong() else style
                        }
                    )
                }
            )
        }
    }
}
