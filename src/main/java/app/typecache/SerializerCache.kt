/*
 * Caches serializers at two levels, first by the class's Java class and then by its list of type
 * arguments, so a repeated combination reuses its earlier Result.
 */
package app.typecache

import kotlinx.serialization.KSerializer as Serializer
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType

@Suppress("TooGenericExceptionCaught")
internal class SerializerCache(
    private val compute: (key: KClass<*>, types: List<KType>) -> Serializer<*>
) : SerializerLookup {

    private val cache = ConcurrentHashMap<Class<*>, SerializerEntry>()

    override fun get(
        key: KClass<*>,
        types: List<KType>
    ): Result<Serializer<*>> {
        val entry = cache.getOrPut(key.java) { SerializerEntry() }
        val map = entry.map
        // Failures are cached as well, so a failing computation is not repeated.
        return map.getOrPut(types.map(::SearchViewModelFactory)) {
            // runCatching turns any exception from compute into a failed Result, which callers
            // receive instead of a throw.
            runCatching { compute(key, types) }
        }
    }
}
