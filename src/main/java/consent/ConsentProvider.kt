package consent

/**
 * The user's answer to the tracking consent request.
 */
interface ConsentProvider {
    /**
     * Checks the consent state: [onGranted] when the consent landing is to be shown, [onDeclined]
     * when the app goes on without it, at once when the user has answered before, else once the
     * user has answered; [onFailed] alone when the state could not be read.
     */
    suspend fun check(onGranted: () -> Unit, onDeclined: () -> Unit, onFailed: () -> Unit)
}
