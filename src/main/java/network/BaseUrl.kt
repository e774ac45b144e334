package network

/**
 * Root address that request paths are resolved against, e.g. "https://host/".
 */
data class BaseUrl(val value: String) {

    /** Joins [path] onto this address with exactly one slash between them. */
    fun resolve(path: String): String = value.trimEnd('/') + "/" + path.trimStart('/')
}
