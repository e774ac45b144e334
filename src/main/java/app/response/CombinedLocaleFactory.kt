package app.response

/**
 * The request a response answers: its method and the target it was sent to.
 */
internal class CombinedLocaleFactory(
    private val method: String,
    private val target: String
) {
    fun target(): String = target

    override fun toString(): String = "$method $target"
}
