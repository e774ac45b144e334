/*
 * Fills a lazy list with one radio button per salutation option and is applied to an
 * HtgLazyListScope as a function. invoke reads the options when called and adds that many items.
 * Each item looks up its option by index, wraps it in a full-width padded row and draws it through
 * renderSalutation, which passes clicks to the shared selection scope.
 */
package checkout.personal

import androidx.compose.runtime.Composable
import checkout.form.CheckoutFormData
import checkout.form.CheckoutFormField
import ui.shared.composition.CompositionRadioButton
import ui.shared.composition.RadioButtonModifierScope
import ui.theme.AppTheme as HtgTheme
import app.ui.modifier.HtgLazyListScope
import app.ui.modifier.HtgRow
import app.ui.modifier.HtgRowModifier
import app.ui.modifier.HtgRowScope

class SalutationLazyRowContent(
    private val salutationField: CheckoutFormData,
    private val selection: RadioButtonModifierScope,
) : (HtgLazyListScope) -> Unit {

    override fun invoke(scope: HtgLazyListScope) {
        val salutations: List<CheckoutFormField> = salutationField.options

        scope.addItems(
            itemsCount = salutations.size,
            key = null,
            // Items have no content type.
            typeFactory = { null },
            contentFactory = { index ->
                val salutation: CheckoutFormField = salutations[index]
                HtgRow(HtgRowModifier.fillMaxWidth().padding(horizontal = HtgTheme.spacing.medium)) {
                    renderSalutation(salutation)
                }
            }
        )
    }


    @Composable
    private fun HtgRowScope.renderSalutation(
        salutation: CheckoutFormField
    ) {
        // The option object is the radio key and its label is the shown text.
        CompositionRadioButton(
            consumer = selection,
            key = salutation,
            value = salutation.label,
        )
    }

}
