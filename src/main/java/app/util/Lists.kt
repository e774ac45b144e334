package app.util

/** A list of [values], e.g. none. */
fun <T> listOfValues(vararg values: T): List<T> = values.toList()
