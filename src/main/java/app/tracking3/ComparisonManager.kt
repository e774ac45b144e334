/*
 * Builds the context entities sent with an analytics event. createEntities always puts a global
 * entity first. That entity is made from the event and screen names, the ids in the event's
 * params, and the app's current market, user, theme, test and install state. After it comes one
 * entity per entry of any TrackingContext attached as info. Values are read at call time, so each
 * event carries the state from when it was tracked.
 */
package app.tracking3

import app.injection.SessionCallback
import app.injection.UserSession
import app.persistence.AppPersistentState
import com.teldevo.shared.common.tracking.TrackingScreen
import environment.EnvironmentSettings
import install.InstallationSourceProvider
import payload.SelfDescribingJson
import theme.AutocompleteUiState
import theme.CurrentThemeInteractor
import tracking.TrackingEvent
import tracking.TrackingEventBuilder

/**
 * Builds the context entities attached to every event the analytics tracker sends: the app's
 * global context (market, user, theme, install) and any entities gathered in the event's
 * [TrackingContext].
 */
class ComparisonManager(
    private val environmentSettings: EnvironmentSettings,
    private val userSession: UserSession,
    private val appPersistentState: AppPersistentState,
    private val currentThemeInteractor: CurrentThemeInteractor,
    private val abTestsManager: SessionCallback,
    private val installationSourceProvider: InstallationSourceProvider,
) {

    fun createEntities(
        screen: TrackingScreen,
        event: TrackingEvent,
        params: TrackingEventBuilder,
    ): List<SelfDescribingJson> {
        val entities = mutableListOf(createGlobalEntity(screen, event, params))
        // Without a TrackingContext in the params, the list holds only the global entity.
        params.getInfo(TrackingContext::class.java)?.entities?.forEach {
            entities.add(SelfDescribingJson(it.schema.value, it.json))
        }
        return entities
    }

    private fun createGlobalEntity(
        screen: TrackingScreen,
        event: TrackingEvent,
        params: TrackingEventBuilder,
    ): SelfDescribingJson {
        // linkedMapOf keeps insertion order, so the entity's fields come out in the order written
        // here.
        val data = linkedMapOf<String, Any?>(
            "screen" to screen.friendlyName,
            "event" to event.eventName,
            "screen_id" to params.screenId,
            "session_id" to params.sessionId,
            "market" to environmentSettings.marketCode,
            "language" to environmentSettings.language,
            "currency" to environmentSettings.currency,
            "install_id" to appPersistentState.installId,
            "launch_count" to appPersistentState.launchCount,
            "user_logged_in" to userSession.hasToken(),
            "ab_tests" to abTestsManager.token,
            "dark_mode" to (currentThemeInteractor.getTheme() == AutocompleteUiState.DARK),
            "install_source" to installationSourceProvider.installationSource(),
        )
        // Each global entity uses the CONTEXT_APP_GLOBAL schema, whatever the event.
        return SelfDescribingJson(ContextSchema.CONTEXT_APP_GLOBAL.schemaUri, data)
    }
}
