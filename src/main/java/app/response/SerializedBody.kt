/*
 * Pairs a value with its MenuItem2 serializer; equality and hash ignore the serializer.
 */
package app.response

import app.serialization.MenuItem2

internal class SerializedBody(val value: Any?, private val serializer: MenuItem2) : ResponseBody() {
    override fun equals(other: Any?) = other is SerializedBody && value == other.value
    override fun hashCode() = value?.hashCode() ?: 0
}
