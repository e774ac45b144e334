/*
 * Backs a delegated property with a SavedStateHandle entry: the first read loads the stored value
 * if the handle has one, otherwise keeps the constructor value, and each write stores to the
 * handle, caches the value and then calls onChange.
 */
package app.savedstate

import androidx.lifecycle.SavedStateHandle
import kotlin.reflect.KProperty

class SavedStateProperty(
    private val savedStateHandle: SavedStateHandle,
    private var value: Any?,
    private val onChange: ((Any?) -> Unit)?,
) {
    private fun keyFor(property: KProperty<*>): String {
        // For a property named count the key is count_savedstateproperty.
        return "${property.name}_${SavedStateProperty::class.simpleName?.lowercase()}"
    }

    private var saved = false

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        if (!saved) {
            saved = true
            if (savedStateHandle.contains(keyFor(property))) value = savedStateHandle[keyFor(property)]
        }
        return value
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        savedStateHandle[keyFor(property)] = value
        this.value = value
        onChange?.invoke(value)
    }
}
