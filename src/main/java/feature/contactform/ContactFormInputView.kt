package feature.contactform

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doAfterTextChanged
import app.resources.StringResources
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A labelled text field of the contact form. It shows an error once it loses focus while a
 * required value is missing or the value breaks its validation rule. A field that is picked rather
 * than typed ([popup], [setOnInputClickListener]) only shows its value.
 */
class ContactFormInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextInputLayout(context, attrs) {

    private val input = TextInputEditText(getContext())
    private var afterTextChange: ((String) -> Unit)? = null
    private var isRequired = false
    private var validationRule: Regex? = null
    private var validateRegexOnFocusLoss = false

    /** Whether an empty value replaces the one shown. */
    var shouldUpdateEmptyValue = false

    var imeOptions: Int
        get() = input.imeOptions
        set(value) { input.imeOptions = value }

    var value: String
        get() = input.text?.toString().orEmpty()
        set(value) = updateValue(value)

    init {
        addView(input)
        input.doAfterTextChanged { text -> if (input.hasFocus()) afterTextChange?.invoke(text.toString()) }
        input.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) validate() }
    }

    /** Shows [newValue] unless it is empty and empty values are not taken; the cursor stays at the end. */
    fun updateValue(newValue: String) {
        if (newValue == value || (newValue.isEmpty() && !shouldUpdateEmptyValue)) return
        input.setText(newValue)
        input.setSelection(newValue.length)
    }

    fun setAfterTextChangeListener(listener: (String) -> Unit) {
        afterTextChange = listener
    }

    fun setMultiLine(multiLine: Boolean) {
        input.inputType = if (multiLine) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE else InputType.TYPE_CLASS_TEXT
        if (multiLine) input.imeOptions = EditorInfo.IME_ACTION_NONE
    }

    fun setMinLines(lines: Int) {
        input.minLines = lines
    }

    fun setInputType(type: Int) {
        input.inputType = type
    }

    /** Starts the field's checks of a bind: only [setValidationRule] (for a field that has one) adds a rule. */
    fun setRequired(required: Boolean) {
        isRequired = required
        validationRule = null
        validateRegexOnFocusLoss = false
    }

    fun setValidationRule(rule: String) {
        validationRule = rule.toRegex()
    }

    fun setValidateRegexOnFocusLoss(value: Boolean) {
        validateRegexOnFocusLoss = value
    }

    fun showEmptyState() {
        error = null
    }

    fun showFilledState() {
        validate()
    }

    private fun validate() {
        error = when {
            isRequired && value.isEmpty() -> context.getString(StringResources.app_help_contactform_field_required)
            validateRegexOnFocusLoss && value.isNotEmpty() && validationRule?.containsMatchIn(value) == false ->
                context.getString(StringResources.app_help_contactform_field_invalid)
            else -> null
        }
    }

    fun setDrawables(endDrawable: Drawable?) {
        input.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, endDrawable, null)
    }

    fun setDrawablePadding(endPadding: Int) {
        input.compoundDrawablePadding = endPadding
    }

    /** The field is picked, not typed: a tap runs [content]. */
    fun popup(content: () -> Unit) = setOnInputClickListener(content)

    fun setOnInputClickListener(listener: () -> Unit) {
        input.isFocusable = false
        input.isCursorVisible = false
        input.setOnClickListener { listener() }
    }
}
