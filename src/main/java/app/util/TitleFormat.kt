package app.util

/** This text with its first letter upper-cased, as a title shows it. */
fun String?.formatTitle(): String? = this?.replaceFirstChar { it.titlecase() }
