package app.chat.session

import app.config.keys.AppFeature
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import app.minoza.ChatLeadSubmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Chat availability built from [ChatUiSessionController], remote config and
 * [ChatAvailabilityChecker].
 */
class ChatRepository(
    private val chatUiSessionController: ChatUiSessionController,
    private val remoteConfig: RemoteConfig,
    private val chatConfigurationProvider: ChatLeadSubmitter,
    private val chatAvailabilityService: ChatAvailabilityChecker,
) {

    /**
     * Emits whether chat agents are available. Emits false when the chat
     * feature is disabled or while a chat UI client is active.
     */
    suspend fun availabilityFlow(): Flow<Boolean> =
        if (!remoteConfig.isEnabled(AppFeature.SalesforceChat)) {
            // The feature flag is read once per call, so a later change needs a new call.
            flow { emit(false) }
        } else {
            // Each controller value starts a new lead submission and availability check, unless a
            // UI client is active.
            chatUiSessionController.availabilityFlow.map { alreadyAvailable ->
                if (alreadyAvailable) {
                    false
                } else {
                    // Any exception thrown here ends the flow's collection.
                    val cfg = chatConfigurationProvider.submitLead()
                    chatAvailabilityService.checkAvailability(cfg)
                }
            }
        }
}
