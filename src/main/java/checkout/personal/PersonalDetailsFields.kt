package checkout.personal

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import app.resources.StringResources
import app.ui.modifier.HtgColumn
import checkout.form.CheckoutForm
import checkout.form.CheckoutFormData
import checkout.form.additionalDetails
import checkout.form.selectedOption
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.HtgTextField
import ui.theme.component.TextFieldModifier
import ui.theme.component.button
import ui.theme.localizedString
import ui.modifier.fillMaxWidth
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization

/** The keyboard of the form's text fields: words capitalised, the next field on enter. */
internal val KeyboardOptions.Companion.inputDefault: KeyboardOptions
    get() = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next)

/**
 * A text field of the form under [title]: a filled value that fails its check shows [errorText],
 * a required one left empty after an edit shows that it is required, else [helpText] shows.
 */
@Composable
internal fun FormTextField(
    checkoutFormData: CheckoutFormData,
    title: Int,
    helpText: Int? = null,
    errorText: Int? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.inputDefault,
    consumer: (PersonalDetailsContract.Event) -> Unit,
) {
    val error = when {
        checkoutFormData.hasError -> localizedString(errorText ?: StringResources.app_jm_personal_details_required)
        else -> null
    }
    HtgTextField(
        value = checkoutFormData.value,
        onValueChange = { consumer(PersonalDetailsContract.Event.FieldChanged(checkoutFormData.key, it)) },
        modifier = TextFieldModifier.fillMaxWidth(),
        label = localizedString(title) + if (checkoutFormData.required) " *" else "",
        singleLine = true,
        keyboardOptions = keyboardOptions,
        supportingText = error ?: helpText?.let { localizedString(it) },
        isError = error != null,
    )
}

/** A choice of the form under [title]: one button per option, the chosen one stands out. */
@Composable
internal fun FormSelectField(data: CheckoutFormData, title: Int, onEvent: (PersonalDetailsContract.Event) -> Unit) {
    HtgText(text = localizedString(title), style = HtgTheme.fonts.label)
    data.options.forEach { option ->
        button(
            onClick = { onEvent(PersonalDetailsContract.Event.FieldChanged(data.key, option.value)) },
            text = option.label,
            variation = if (data.selectedOption() == option) ButtonVariation.Primary else ButtonVariation.Flat,
        )
    }
}

/** The salutation's choice. */
@Composable
internal fun Salutation(data: CheckoutFormData, onEvent: (PersonalDetailsContract.Event) -> Unit) =
    HtgColumn { FormSelectField(data, StringResources.app_booking_personal_details, onEvent) }

/** Zip code and city, when the form asks for them. */
@Composable
internal fun AddressDetailsRow(form: CheckoutForm?, onEvent: (PersonalDetailsContract.Event) -> Unit) {
    HtgColumn {
        form?.field("zip")?.let { FormTextField(it, StringResources.app_jm_personal_details_zip, consumer = onEvent) }
        form?.field("city")?.let { FormTextField(it, StringResources.app_jm_personal_details_city, consumer = onEvent) }
    }
}

/** The fields the provider asks for beyond the named ones, each under its key. */
@Composable
internal fun AdditionalDetails(form: CheckoutForm?, onEvent: (PersonalDetailsContract.Event) -> Unit) {
    HtgColumn {
        form?.fields?.filter { it in form.additionalDetailsOrEmpty() }?.forEach {
            HtgSpacer(height = HtgTheme.spacing.medium)
            FormTextField(it, StringResources.app_jm_personal_details_address, consumer = onEvent)
        }
    }
}

private fun CheckoutForm.additionalDetailsOrEmpty() = additionalDetails().orEmpty()
