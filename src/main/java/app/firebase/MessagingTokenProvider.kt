package app.firebase

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

/**
 * The push messaging token of Firebase Cloud Messaging; reading it fails while Firebase is not set
 * up for the app.
 */
class MessagingTokenProvider : FirebaseTokenProvider {
    override fun observeToken(): Flow<String> = flow { emit(FirebaseMessaging.getInstance().token.await()) }
}
