package adapter

import kotlin.reflect.KClass

/**
 * Source of the diffs registered per item class.
 */
interface DelegateRegistry {
    val diffs: List<Pair<KClass<*>, DelegateDiff<Any>>>
}
