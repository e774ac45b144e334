package domain

/** The placeholder of a paragraph part in its template, e.g. "{link}". */
data class PartKey(val value: String)
