package app.api

/** Runs [block] with the list when there is one. */
inline fun <T> List<T>?.withList(block: (List<T>) -> Unit) {
    if (this != null) block(this)
}
