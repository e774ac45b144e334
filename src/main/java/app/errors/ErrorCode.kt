package app.errors

/** A typed error code; codes with the same [value] are equal. */
open class ErrorCode(val value: String) {
    override fun equals(other: Any?): Boolean =
        other is ErrorCode && other.javaClass == javaClass && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value
}
