package consent

/**
 * The user's answer to the tracking consent request.
 */
interface ConsentProvider {
    /**
     * Checks the consent state and calls exactly one of the callbacks: [onGranted] when the consent
     * landing is to be shown, [onDeclined] when the app can go on without it, and [onFailed] when
     * the state could not be read.
     */
    suspend fun check(onGranted: () -> Unit, onDeclined: () -> Unit, onFailed: () -> Unit)
}
