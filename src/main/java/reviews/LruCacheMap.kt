/*
 * Map that keeps entries in access order and drops the least recently accessed entry once it holds
 * more than maxSize.
 */
package reviews

internal class LruCacheMap<K, V>(private val maxSize: Int) : LinkedHashMap<K, V>(maxSize, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>) = size > maxSize
}
