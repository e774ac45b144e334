package languages

/** A currency by its ISO 4217 [code], e.g. "EUR". */
data class Currency(val code: String)
