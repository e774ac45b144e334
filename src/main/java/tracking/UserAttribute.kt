package tracking

/** One user property: a text, number or flag [value] under [key]. */
data class UserAttribute(val key: String, val value: Any?)
