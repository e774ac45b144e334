package forms

import android.text.InputType
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.teldevo.data.models.OnsiteInquiryFormResult

/**
 * Builds the views of the inquiry form's fields into [container]: a text box a field (an e-mail,
 * phone or multi-line box as the field's type says) or a checkbox, each tagged with its field key
 * and prefilled from [state]. [update] rebuilds them once the form's fields change.
 */
class FormMaker private constructor(private val container: ViewGroup, private val state: AutocompleteUiState) {

    private var shownFields: Map<String, OnsiteInquiryFormResult.Field>? = null

    /** Shows the form's current fields, keeping what is typed when they are unchanged. */
    fun update() {
        val fields = state.fields
        if (fields.keys == shownFields?.keys) return
        val typed = values()
        container.removeAllViews()
        fields.forEach { (key, field) -> container.addView(createView(key, field, typed[key] ?: state.prefillValues[key])) }
        shownFields = fields
    }

    /** What is entered in each field now, by field key ("true"/"false" for a checkbox). */
    fun values(): Map<String, String> = readValues(container)

    fun release() {
        container.removeAllViews()
        shownFields = null
    }

    private fun createView(key: String, field: OnsiteInquiryFormResult.Field, value: String?): TextView {
        val label = if (field.required) field.label + " *" else field.label
        val view: TextView = if (field.type == "checkbox") {
            CheckBox(container.context).apply {
                text = label
                isChecked = value == "true"
            }
        } else {
            EditText(container.context).apply {
                hint = label
                inputType = when (field.type) {
                    "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    "phone" -> InputType.TYPE_CLASS_PHONE
                    "textarea" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    else -> InputType.TYPE_CLASS_TEXT
                }
                if (field.type == "textarea") minLines = 3
                setText(value.orEmpty())
            }
        }
        view.tag = key
        view.contentDescription = key
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }

    companion object {
        fun create(container: ViewGroup, state: AutocompleteUiState): FormMaker = FormMaker(container, state)

        /** The values of the field views in [container], by their tag. */
        fun readValues(container: ViewGroup): Map<String, String> {
            val values = LinkedHashMap<String, String>()
            for (i in 0 until container.childCount) {
                val view = container.getChildAt(i)
                val key = view.tag as? String ?: continue
                values[key] = when (view) {
                    is CheckBox -> view.isChecked.toString()
                    is EditText -> view.text.toString()
                    else -> continue
                }
            }
            return values
        }
    }
}
