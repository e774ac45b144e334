package autocomplete

/** The nearby row's action: asks for the location permission, or goes on when it is held. */
fun interface ActionButtonLoaderPolicy {
    fun request()
}
