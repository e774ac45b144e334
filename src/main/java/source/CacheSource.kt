package source

/** Where loaded content came from. */
enum class CacheSource {
    MEMORY_CACHE,
    DISK_CACHE,
    NETWORK
}
