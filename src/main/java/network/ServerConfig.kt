package network

/** Which server a request goes to: [baseUrl], or the environment's own server when null. */
data class ServerConfig(val baseUrl: BaseUrl?) {
    companion object {
        fun default() = ServerConfig(null)
    }
}
