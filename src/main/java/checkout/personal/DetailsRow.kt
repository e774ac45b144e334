/*
 * Renders the zip-code and city text fields side by side in a row, separated by a density-sized
 * spacer. Each field is omitted when paymentMethod is null or its accessor returns null. Events
 * from both fields go to the same onEvent.
 */
package checkout.personal

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.ImeAction
import app.resources.StringResources
import app.ui.modifier.HtgBox
import app.ui.modifier.BoxModifier as Modifier
import app.ui.modifier.RowScopeWrapper
import checkout.form.PaymentMethod
import checkout.personal.PersonalDetailsContract.Event as ReviewEvent
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer

internal class DetailsRow(
    private val paymentMethod: PaymentMethod?,
    private val onEvent: (ReviewEvent) -> Unit
) : @Composable (RowScopeWrapper) -> Unit {

    @Composable
    override fun invoke(scope: RowScopeWrapper) {
        // with(scope) brings the row scope into reach so Modifier.weight can be used, giving both
        // boxes an equal 1f share of the row.
        paymentMethod?.zipCode()?.let {
            HtgBox(
                modifier = with(scope) { Modifier.weight(1f) },
                content = {
                    textField(
                        formData = it,
                        label = StringResources.app_jm_personal_details_zip,
                        onEvent = onEvent
                    )
                }
            )
        }
        // The spacer is emitted whichever fields exist, so a lone field still has the gap beside
        // it.
        HtgSpacer(width = HtgTheme.spacing.density)
        // The city field copies the default text-input keyboard options but sets ImeAction.Done,
        // so the keyboard offers Done on this last field of the row.
        paymentMethod?.city()?.let {
            HtgBox(
                modifier = with(scope) { Modifier.weight(1f) },
                content = {
                    textField(
                        formData = it,
                        label = StringResources.app_jm_personal_details_city,
                        keyboardOptions = KeyboardOptions.textInput().copy(
                            imeAction = ImeAction.Done
                        ),
                        onEvent = onEvent
                    )
                }
            )
        }
    }
}
