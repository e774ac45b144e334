package adapter

/**
 * Per-class DiffUtil callbacks; [DelegateDiffItemCallback] only calls them with two items of the
 * same class.
 */
interface DelegateDiff<in T : Any> {

    fun areItemsTheSame(oldItem: T, newItem: T): Boolean

    fun areContentsTheSame(oldItem: T, newItem: T): Boolean

    /**
     * No payload by default, so a changed row is fully rebound.
     */
    fun getChangePayload(oldItem: T, newItem: T): Any? = null
}
