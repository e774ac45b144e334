/*
 * Implements the composable function type taking an AnimatedVisibilityScope. It renders a column
 * with a density-sized spacer above a state picker field, and the picker's events go straight to
 * the onEvent it was built with.
 */
package checkout.personal

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.resources.StringResources
import app.ui.modifier.HtgColumn
import checkout.form.PaymentMethod
import checkout.form.stateData
import checkout.personal.PersonalDetailsContract.Event as ReviewEvent
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer

internal class AnimatedStateSection(
    private val paymentMethod: PaymentMethod?,
    private val onEvent: (ReviewEvent) -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) = HtgColumn {
        HtgSpacer(height = HtgTheme.spacing.density)
        // If paymentMethod or its stateData() is null, the column holds only the spacer.
        paymentMethod?.stateData()?.let {
            pickerField(
                formData = it,
                label = StringResources.app_jm_personal_details_state,
                onEvent = onEvent
            )
        }
    }
}
