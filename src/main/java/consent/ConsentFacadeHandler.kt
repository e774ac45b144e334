package consent

import consentdata.ConsentRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * The app's consent handling: at start it has the consent landing shown while the user has made no
 * choice, and it records the landing's answer in [repository].
 */
class ConsentFacadeHandler(private val repository: ConsentRepository) : ConsentProvider {

    suspend fun initialize() = repository.initialize()

    suspend fun acceptAll() = repository.acceptAll()

    override suspend fun check(onGranted: () -> Unit, onDeclined: () -> Unit, onFailed: () -> Unit) {
        if (!repository.hasChoice) {
            try {
                initialize()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onFailed()
                return
            }
            onGranted()
            // On the landing, or the preferences it opens
            repository.awaitChoice()
        }
        onDeclined()
    }
}
