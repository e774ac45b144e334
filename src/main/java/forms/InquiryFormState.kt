package forms

import android.os.Bundle
import app.environment.ClickIdGenerator
import databinding.OnsiteInquiryActivityBinding

/** Keeps what is typed into the inquiry form across a restart of the screen. */
object InquiryFormState {
    private const val KEY_VALUES = "inquiry_form_values"

    @Suppress("UNUSED_PARAMETER")
    fun save(outState: Bundle, state: AutocompleteUiState, binding: OnsiteInquiryActivityBinding, clickIdGenerator: ClickIdGenerator) {
        val values = FormMaker.readValues(binding.wDynamicContainer)
        outState.putBundle(KEY_VALUES, Bundle().apply { values.forEach { (k, v) -> putString(k, v) } })
    }

    /** The values saved in [bundle], by field key; empty when none were. */
    fun read(bundle: Bundle): Map<String, String> {
        val saved = bundle.getBundle(KEY_VALUES) ?: return emptyMap()
        return saved.keySet().associateWith { saved.getString(it).orEmpty() }
    }
}

/** A form state restored after a restart, applied once to the next loaded form. */
class CombinedLocaleFactory {
    private var values: Map<String, String> = emptyMap()

    fun restoreFrom(bundle: Bundle) {
        values = InquiryFormState.read(bundle)
    }

    fun restoreInto(state: AutocompleteUiState) {
        state.prefill(values)
    }
}
