package app.help.steps

import androidx.databinding.ObservableField

/**
 * Reads form field values for the help e-mail body.
 */
object ErrorState {

    /** The field's text, or an empty string when it holds none. */
    fun textOf(field: ObservableField<String>): String = field.get().orEmpty()
}
