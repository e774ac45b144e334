/*
 * Renders the personal-details checkout step from a nullable form and sends all user input to the
 * onEvent callback. renderContent reads state.form once per composition. Each optional field
 * (salutation, names, email, phone, address, country) is drawn only when its form data is
 * non-null, while the address-details row, consent caption and continue button are always drawn.
 * Every field gets the same onEvent, so the caller owns every state change and recomposes this
 * content with a new Item.
 */
package checkout.personal

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import app.resources.StringResources
import checkout.form.CheckoutForm
import checkout.form.CheckoutFormData
import checkout.form.CheckoutFormFieldType
import checkout.form.additionalDetails
import checkout.form.isValid
import ui.theme.AppTheme as HtgTheme
import ui.theme.localizedString
import ui.theme.component.button as HtgButton
import ui.theme.component.ButtonModifier as HtgButtonModifier
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.TextModifier as HtgTextModifier
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier as HtgColumnModifier
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgRow

/**
 * Holds no mutable state of its own: state is the snapshot to draw, and onEvent receives every
 * field change and the continue click.
 */
class PersonalDetailsContent(
    private val state: PersonalDetailsContract.Item,
    private val onEvent: (PersonalDetailsContract.Event) -> Unit,
) {

    /**
     * As an HtgColumnScope extension it must be called inside an HtgColumn, and the salutation and
     * the padded column stack in that caller's column.
     */
    @Composable
    fun HtgColumnScope.renderContent() {

        val content: CheckoutForm? = state.form
        // Salutation is read apart from the other fields because it is drawn before the
        // horizontally padded column, outside it.
        val data: CheckoutFormData? = content?.salutation

        data?.let {
            Salutation(it, onEvent)
        }

        HtgColumn(HtgColumnModifier.padding(horizontal = HtgTheme.spacing.medium)) {
            // First name comes right after the salutation, so its leading spacer is small where
            // each later field uses medium.
            content?.firstName?.let { formData ->
                HtgSpacer(height = HtgTheme.spacing.small)
                FormTextField(
                    checkoutFormData = formData,
                    StringResources.app_jm_personal_details_first_name,
                    consumer = onEvent
                )
            }

            content?.lastName?.let { formData ->
                HtgSpacer(height = HtgTheme.spacing.medium)
                FormTextField(
                    checkoutFormData = formData,
                    StringResources.app_jm_personal_details_last_name,
                    consumer = onEvent,
                )
            }

            content?.email?.let { formData ->
                HtgSpacer(height = HtgTheme.spacing.medium)
                // Email turns off auto-capitalization and asks for the email keyboard, and unlike
                // the name fields it also passes help and error text.
                FormTextField(
                    checkoutFormData = formData,
                    title = StringResources.app_jm_personal_details_email,
                    helpText = StringResources.app_jm_personal_details_email_description,
                    errorText = StringResources.app_jm_personal_details_email_invalid,
                    keyboardOptions = KeyboardOptions.inputDefault.copy(
                        capitalization = KeyboardCapitalization.None,
                        keyboardType = KeyboardType.Email
                    ),
                    consumer = onEvent
                )
            }

            content?.phone?.let { formData ->
                HtgSpacer(height = HtgTheme.spacing.medium)
                FormTextField(
                    checkoutFormData = formData,
                    title = StringResources.app_jm_personal_details_phone,
                    helpText = StringResources.app_jm_personal_details_phone_description,
                    errorText = StringResources.app_jm_personal_details_phone_invalid,
                    keyboardOptions = KeyboardOptions.inputDefault.copy(
                        keyboardType = KeyboardType.Phone,
                    ),
                    consumer = onEvent
                )
            }

            content?.address?.let { formData ->
                HtgSpacer(height = HtgTheme.spacing.medium)
                FormTextField(
                    checkoutFormData = formData,
                    title = StringResources.app_jm_personal_details_address,
                    consumer = onEvent
                )
            }

            // This spacer and row are emitted even when content is null, so AddressDetailsRow
            // receives a possibly null form.
            HtgSpacer(height = HtgTheme.spacing.medium)
            HtgRow {
                AddressDetailsRow(content, onEvent)
            }

            content?.country?.let { formData ->
                HtgSpacer(height = HtgTheme.spacing.medium)
                FormSelectField(formData, StringResources.app_jm_personal_details_country, onEvent)
            }

            // Shown only while the form has additional details.
            AnimatedVisibility(content?.additionalDetails() != null) {
                // Receives the whole form, not the value that additionalDetails() computed for the
                // visibility check.
                AdditionalDetails(content, onEvent)
            }

            HtgSpacer(height = HtgTheme.spacing.medium)
            HtgText(
                localizedString(StringResources.app_jm_personal_details_consent),
                HtgTextModifier.padding(vertical = HtgTheme.spacing.medium),
                HtgTheme.typography.caption
            )

            HtgSpacer(height = HtgTheme.spacing.large)
            val buttonModifier = HtgButtonModifier.fillMaxWidth()
            val buttonText = localizedString(StringResources.app_jm_personal_details_cta)
            // Payment fields are not part of this step.
            val isEnabled = content != null && content.isValid(setOf(CheckoutFormFieldType.PAYMENT))
            // remember keyed on onEvent keeps the same lambda across recompositions and builds a
            // new one only when a different onEvent is passed.
            val onContinue: () -> Unit = remember(onEvent) {
                { onEvent(PersonalDetailsContract.Event.ContinueClicked) }
            }
            // The button stays disabled while the form is null, so ContinueClicked can't be sent
            // without a form; otherwise its state follows isValid called with the PAYMENT type
            // set.
            HtgButton(onContinue, buttonText, buttonModifier, enabled = isEnabled)
        }
    }

}
