package com.teldevo.shared.view.android

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.Patterns
import androidx.core.widget.doAfterTextChanged
import app.resources.StringResources
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.teldevo.R

/**
 * A labelled text input that checks its own value. The layout attributes `inputRequired` (default
 * true) and `inputEmail` (default false) say whether an empty value, or one that is not an e-mail
 * address, is invalid.
 */
class InputFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextInputLayout(context, attrs) {

    private val input = TextInputEditText(getContext())

    private val required: Boolean
    private val emailField: Boolean

    private var onValueChanged: ((String) -> Unit)? = null

    init {
        val values = context.obtainStyledAttributes(attrs, R.styleable.InputFieldView)
        required = values.getBoolean(R.styleable.InputFieldView_inputRequired, true)
        emailField = values.getBoolean(R.styleable.InputFieldView_inputEmail, false)
        values.recycle()

        if (emailField) {
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        input.doAfterTextChanged {
            // A fixed value clears the error shown for the previous one.
            error = null
            onValueChanged?.invoke(value)
        }
    }

    /** The current text, trimmed of surrounding spaces. */
    var value: String
        get() = input.text?.toString()?.trim().orEmpty()
        set(text) {
            input.setText(text)
        }

    fun setOnValueChangedListener(listener: (String) -> Unit) {
        onValueChanged = listener
    }

    /**
     * True when the value passes the field's checks. With [showErrors], a failing field also shows
     * its error message.
     */
    fun validate(showErrors: Boolean): Boolean {
        val text = value
        val valid = when {
            text.isEmpty() -> !required
            emailField -> Patterns.EMAIL_ADDRESS.matcher(text).matches()
            else -> true
        }
        if (!valid && showErrors) {
            showError()
        }
        return valid
    }

    /** Marks the field as invalid. */
    fun showError() {
        error = context.getString(StringResources.input_field_invalid_value)
    }
}
