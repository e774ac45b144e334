package app.environment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import languages.AbTestSettings
import languages.MarketUpdate
import languages.SettingsResponse
import languages.UserSettings

/**
 * Holds one loaded [Environment] and changes it.
 *
 * The with* calls give a draft store carrying the change; nothing happens until the draft is
 * saved. [save] persists the draft's environment, makes it the current one of every store of this
 * load and announces what changed on [updates]. [reset] puts back the environment the draft was
 * made from.
 */
class EnvironmentStore private constructor(
    private val draft: Environment?,
    private val base: Environment?,
    private val shared: Shared,
) {

    private class Shared(
        val current: MutableStateFlow<Environment>,
        val updates: MutableSharedFlow<EnvironmentUpdate>,
        val persist: suspend (Environment) -> Unit,
        val sessionExpired: MutableStateFlow<Boolean> = MutableStateFlow(false),
    )

    /**
     * A store of a freshly loaded [environment]; [persist] writes a saved environment through and
     * may throw, in which case the save fails.
     */
    constructor(environment: Environment, persist: suspend (Environment) -> Unit) : this(
        null,
        null,
        Shared(MutableStateFlow(environment), MutableSharedFlow(extraBufferCapacity = UPDATE_BUFFER), persist),
    )

    /** The draft's environment, or the current one for a store that is no draft. */
    val environment: Environment
        get() = draft ?: shared.current.value

    /** What changed, and [SessionExpiredUpdate] (to every subscriber, late ones too) once the session has ended. */
    val updates: Flow<EnvironmentUpdate>
        get() = merge(shared.updates, shared.sessionExpired.filter { it }.map { SessionExpiredUpdate })

    /** Same as [environment]. */
    val state: Environment
        get() = environment

    /** Same as [updates]. */
    val changes: Flow<EnvironmentUpdate>
        get() = updates

    /** The environment's user settings by name: user id, language, currency, country and market. */
    fun userSettings(): List<UserSetting> {
        val settings = environment.settings
        return listOf(
            UserSetting(USER_ID, settings.userSettings.userId),
            UserSetting(LOCALE, settings.userSettings.locale),
            UserSetting(CURRENCY, settings.currency.code),
            UserSetting(COUNTRY, settings.endpoints.countryCode.value),
            UserSetting(MARKET, settings.endpoints.marketCode.value),
        )
    }

    /** The A/B tests the environment is in, with the variant each got. */
    fun abTests(): List<AbTestEntry> = environment.activeAbTests.map { AbTestEntry(it.name, it.value) }

    /**
     * The markets the settings list, else the current market alone; the settings do not name the
     * visitor's address.
     */
    fun markets(): List<Market> {
        val settings = environment.settings
        return settings.markets.ifEmpty {
            listOf(
                Market(
                    id = settings.session.marketId,
                    country = settings.endpoints.countryCode.value,
                    domain = settings.endpoints.baseUrl?.value.orEmpty(),
                    visitor = Visitor(ip = null),
                ),
            )
        }
    }

    /** Switches market: market id, language, currency and country together. */
    fun withMarket(update: MarketUpdate): EnvironmentStore = derive {
        it.copy(
            userSettings = it.userSettings.copy(locale = update.locale),
            currency = update.currency,
            endpoints = it.endpoints.copy(countryCode = SettingsResponse.Value(update.countryCode)),
            session = it.session.copy(marketId = update.marketId),
        )
    }

    fun withSettings(userSettings: UserSettings): EnvironmentStore = derive { it.copy(userSettings = userSettings) }

    fun withAbTest(abTestSettings: AbTestSettings): EnvironmentStore = derive { it.copy(abTestSettings = abTestSettings) }

    suspend fun save() {
        val saved = environment
        val previous = shared.current.value
        shared.persist(saved)
        shared.current.value = saved
        val change = EnvironmentChange.between(previous, saved)
        if (change.types.isNotEmpty()) {
            shared.updates.emit(ChangedUpdate(change))
        }
    }

    /** The server has ended the user's session: announced on [updates]. */
    fun expireSession() {
        shared.sessionExpired.value = true
    }

    /** Puts back the environment this draft was made from; does nothing for a store that is no draft. */
    suspend fun reset() {
        val original = base ?: return
        val previous = shared.current.value
        shared.persist(original)
        shared.current.value = original
        val change = EnvironmentChange.between(previous, original)
        if (change.types.isNotEmpty()) {
            shared.updates.emit(ChangedUpdate(change))
        }
    }

    private fun derive(change: (SettingsResponse) -> SettingsResponse): EnvironmentStore {
        val from = environment
        return EnvironmentStore(from.copy(settings = change(from.settings)), shared.current.value, shared)
    }

    private companion object {
        const val UPDATE_BUFFER = 16
        const val USER_ID = "user_id"
        const val LOCALE = "locale"
        const val CURRENCY = "currency"
        const val COUNTRY = "country"
        const val MARKET = "market"
    }
}
