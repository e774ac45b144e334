package network

/**
 * One cookie as the server expects it: sent back as "name=value".
 */
data class Cookie(val name: String, val value: String) {

    override fun toString(): String = "$name=$value"
}
