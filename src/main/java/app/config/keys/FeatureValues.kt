package app.config.keys

import androidx.annotation.AnyRes

/**
 * The type of a remote config value, its remote [key] and the resource of its default value.
 */
sealed class FeatureValues<T : Any>(val key: String, @AnyRes private val resourceId: Int) {

    @AnyRes
    fun getResourceId(): Int = resourceId

    class BooleanValue(key: String, resourceId: Int) : FeatureValues<Boolean>(key, resourceId)

    class IntValue(key: String, resourceId: Int) : FeatureValues<Int>(key, resourceId)

    /**
     * A JSON object of string values.
     */
    class MapValue(key: String, resourceId: Int) : FeatureValues<Map<*, *>>(key, resourceId)

    class StringValue(key: String, resourceId: Int) : FeatureValues<String>(key, resourceId)
}
