package app.delegates

import kotlin.reflect.KProperty

/**
 * Read-only property delegate whose value is computed from the owner and the property.
 */
interface PropertyDelegate<in R, out T> {
    operator fun getValue(thisRef: R, property: KProperty<*>): T
}
