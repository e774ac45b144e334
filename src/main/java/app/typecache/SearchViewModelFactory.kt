package app.typecache

import kotlin.reflect.KType

/**
 * A type argument as a cache key: types equal by classifier, arguments and nullability match.
 */
internal class SearchViewModelFactory(private val type: KType) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchViewModelFactory) return false
        return type == other.type
    }

    override fun hashCode(): Int = type.hashCode()
}
