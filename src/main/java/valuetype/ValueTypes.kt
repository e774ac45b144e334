package valuetype

/** The value type of a search attribute: a whole number. */
object LongType

/** The value type of a search attribute: one of the [values]. */
data class StringListType(val values: List<String>)
