package checkout.personal

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.ui.modifier.RowScopeWrapper
import app.resources.StringResources
import app.ui.modifier.HtgColumn
import checkout.form.CheckoutForm
import checkout.form.CheckoutFormData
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

/** Zip code and city, when the form asks for them ([DetailsRow]). */
@Composable
internal fun RowScopeWrapper.AddressDetailsRow(form: CheckoutForm?, onEvent: (PersonalDetailsContract.Event) -> Unit) = DetailsRow(form, onEvent)(this)

/** The additional details: the state picker ([AnimatedStateSection]). */
@Composable
internal fun AnimatedVisibilityScope.AdditionalDetails(form: CheckoutForm?, onEvent: (PersonalDetailsContract.Event) -> Unit) =
    AnimatedStateSection(form, onEvent)(this)

/** The keyboard of a plain text field. */
internal fun KeyboardOptions.Companion.textInput(): KeyboardOptions = inputDefault

/** A text field of the form under [label] ([FormTextField]). */
@Composable
internal fun textField(
    formData: CheckoutFormData,
    label: Int,
    keyboardOptions: KeyboardOptions = KeyboardOptions.inputDefault,
    onEvent: (PersonalDetailsContract.Event) -> Unit,
) = FormTextField(formData, label, keyboardOptions = keyboardOptions, consumer = onEvent)

/** A choice of the form under [label] ([FormSelectField]). */
@Composable
internal fun pickerField(formData: CheckoutFormData, label: Int, onEvent: (PersonalDetailsContract.Event) -> Unit) =
    FormSelectField(formData, label, onEvent)
