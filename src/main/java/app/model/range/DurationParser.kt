/*
 * Rebuilds a DurationAttribute from the first "duration" value in an AttributeHolder; it returns
 * null if there is none or if the value is not a valid Long, such as "1.5".
 */
package app.model.range

import filters.AttributeHolder

fun AttributeHolder.parseDuration(): DurationAttribute? {
    return getValues(DurationAttribute.createDescriptor())
        ?.firstOrNull()
        ?.value
        ?.toLongOrNull()
        ?.let { DurationAttribute(it) }
}
