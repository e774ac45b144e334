package domain

/** A single text value as sent by the API, such as an id, a key or a type; it may be missing. */
data class TextValue(val value: String?)
