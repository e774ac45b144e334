package utils

/**
 * Whether report sending is held back. Reports are kept on disk until it is cleared.
 */
object SdkStatus {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun isInitialized(): Boolean = initialized
}
