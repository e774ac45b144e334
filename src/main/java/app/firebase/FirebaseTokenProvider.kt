package app.firebase

import kotlinx.coroutines.flow.Flow

/**
 * The device's push messaging token.
 */
interface FirebaseTokenProvider {
    /**
     * Emits the current token, and a new one whenever it is refreshed; fails when it can't be read.
     */
    fun observeToken(): Flow<String>
}
