/*
 * Creates a new subcategory on each read of a delegated ErrorCategory property.
 */
package app.errors.logging

import app.delegates.PropertyDelegate
import kotlin.reflect.KProperty

internal class HtgErrorSubCategoryDelegate(
    private val skipDuplication: Boolean = false
) : PropertyDelegate<ErrorCategory, HtgErrorSubCategory> {

    override operator fun getValue(thisRef: ErrorCategory, property: KProperty<*>): HtgErrorSubCategory {
        // The property name becomes the value: orderPromotions gives order_promotions.
        return HtgErrorSubCategory(thisRef, property.name.toSnakeCase(), skipDuplication)
    }
}
