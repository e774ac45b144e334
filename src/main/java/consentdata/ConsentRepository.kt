package consentdata

import analytics.AnalyticsManager
import android.content.Context
import android.content.SharedPreferences
import consent.ConsentGroup
import consent.ConsentPreference
import consent.ConsentService
import consent.PermissionStatus
import environment.EnvironmentSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import permissions.getPermissionStatus

/**
 * The user's consent: the services to ask for come from the consent server, and the user's choice
 * is recorded there and kept in [storage], so that it is asked once. Ad consent of the analytics
 * SDK follows the choice for Google's ads.
 */
class ConsentRepository(
    private val api: ConsentApi,
    private val storage: SharedPreferences,
    private val environmentSettings: EnvironmentSettings,
    private val context: Context,
    private val analyticsManager: AnalyticsManager,
) {
    private var settings: ConsentSettings? = null

    /** The stored choice by service id; null while the user has made none. */
    private val choice = MutableStateFlow(storedChoice())

    val hasChoice: Boolean get() = choice.value != null

    /** Returns once the user has made a choice. */
    suspend fun awaitChoice() {
        choice.first { it != null }
    }

    /** Loads the consent settings, once. */
    suspend fun initialize() {
        settings()
    }

    /** The services, each with the user's choice, else its default. */
    suspend fun getPreferences(): List<ConsentPreference> = settings().services.mapNotNull {
        ConsentPreference(
            service = ConsentService.of(it.id) ?: return@mapNotNull null,
            group = ConsentGroup.valueOf(it.group),
            isRequired = it.required,
            isGranted = choice.value?.get(it.id) ?: it.granted,
        )
    }

    suspend fun acceptAll() = save(settings().services.associate { it.id to true })

    suspend fun save(preferences: List<ConsentPreference>) =
        save(preferences.associate { it.service.value to (getPermissionStatus(it) == PermissionStatus.GRANTED) })

    private suspend fun save(services: Map<String, Boolean>) {
        val recorded = api.saveConsent(ConsentChoice(settings().version, services))
        storage.edit().clear().putString(KEY_VERSION, recorded.version)
            .apply { recorded.services.forEach { (id, granted) -> putBoolean(id, granted) } }
            .apply()
        analyticsManager.updateConsent(context, recorded.services[ConsentService.GOOGLE_ADS.value] == true)
        choice.value = recorded.services
    }

    private suspend fun settings(): ConsentSettings =
        settings ?: api.getServices(environmentSettings.getIsFromEu()).also { settings = it }

    @Suppress("UNCHECKED_CAST")
    private fun storedChoice(): Map<String, Boolean>? =
        if (storage.contains(KEY_VERSION)) storage.all.filterValues { it is Boolean } as Map<String, Boolean> else null

    private companion object {
        const val KEY_VERSION = "version"
    }
}
