package json

/** Why a JSON value could not be read. */
class JsonErrorType private constructor(val name: String) {

    override fun toString(): String = name

    companion object {
        /** A value is there but can't be read as what is asked for. */
        @JvmField
        val PARSE_ERROR = JsonErrorType("parse_error")

        /** A value is there but is not one of the allowed values. */
        @JvmField
        val INVALID_VALUE = JsonErrorType("invalid_value")

        /** A required value is absent or null. */
        @JvmField
        val MISSING_VALUE = JsonErrorType("missing_value")

        fun invalidValue(): JsonErrorType = INVALID_VALUE

        fun missingValue(): JsonErrorType = MISSING_VALUE
    }
}
