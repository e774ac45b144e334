package app.ui.modifier

/**
 * Where a list puts a gap besides between its items: above the first item ([hasHeader]) and below
 * the last one ([hasTrailer]).
 */
data class LoaderPolicy(val hasHeader: Boolean = false, val hasTrailer: Boolean = false) {
    fun hasLeadingSpacer(): Boolean = hasHeader

    fun hasTrailingSpacer(): Boolean = hasTrailer
}

/** The policy of lists with a gap at both ends. */
object LoaderPolicyFactory {
    fun create(): LoaderPolicy = LoaderPolicy(hasHeader = true, hasTrailer = true)
}

/**
 * The gap between the items [before] and [after] of a list under [policy]; at an end of the list
 * one of them is null. The gap is sized by the item it [resolve]s to: the one after it, else the
 * one before.
 */
class ItemPlacement(val before: Any? = null, val after: Any? = null, val policy: LoaderPolicy) {
    fun resolve(): Any? = after ?: before
}
