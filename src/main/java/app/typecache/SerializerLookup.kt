package app.typecache

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

/**
 * Serializers of parametrized classes, looked up by class and type arguments.
 */
internal interface SerializerLookup {
    fun get(key: KClass<*>, types: List<KType>): Result<KSerializer<*>>
}
