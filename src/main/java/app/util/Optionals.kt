package app.util

/**
 * Runs [absent] when the receiver is null, otherwise [present] with the receiver.
 */
inline fun <T : Any> T?.ifAbsentOrElse(absent: () -> Unit, present: (T) -> Unit) {
    if (this == null) absent() else present(this)
}
