package app.typecache

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.KSerializer

/**
 * The serializers computed for one class, by its type arguments.
 */
internal class SerializerEntry {
    val map: ConcurrentHashMap<List<SearchViewModelFactory>, Result<KSerializer<*>>> = ConcurrentHashMap()
}
