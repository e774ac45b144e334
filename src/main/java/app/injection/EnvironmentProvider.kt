package app.injection

import app.environment.Environment
import app.environment.EnvironmentFactory
import app.environment.EnvironmentStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import languages.SettingsResponse
import network.AuthToken

/**
 * Loads the environment from the app's server and hands out the store of the latest load.
 * Saved environments are written to [environmentStorage], so the next launch starts from them.
 */
class EnvironmentProvider(private val environmentStorage: EnvironmentStorage) {

    /** The app graph's constructor; only the storage is used so far. */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        localConfig: LocalConfig,
        logTree: EnvironmentLogTree,
        environmentStorage: EnvironmentStorage,
        powerUser: PowerUser,
        abTestStorage: AbTestStorage,
        api: MenuItem2,
        userSession: UserSession,
    ) : this(environmentStorage)

    private val stores = MutableStateFlow<EnvironmentStore?>(null)

    /** Each loaded store, starting with the current one. */
    val storeFlow: Flow<EnvironmentStore> = stores.filterNotNull()

    /** The latest store, or null before the first load. */
    val state: EnvironmentStore?
        get() = stores.value

    /** The latest store; throws before the first load. */
    val store: EnvironmentStore
        get() = checkNotNull(stores.value) { "The environment is not loaded yet" }

    /** Same as [storeFlow]. */
    val environments: Flow<EnvironmentStore>
        get() = storeFlow

    /** Same as [store]. */
    operator fun invoke(): EnvironmentStore = store

    /** The settings of the current environment; throws before the first load. */
    fun getSettings(): SettingsResponse = store.environment.settings

    /** What has been loaded so far. */
    class AllLoadedState(val loadedState: EnvironmentStore?)

    /** Null before the first load. */
    fun getAllLoadedState(): AllLoadedState? = stores.value?.let { AllLoadedState(it) }

    /** Builds an environment with [factory] and makes its store the current one. */
    suspend fun load(factory: EnvironmentFactory): EnvironmentStore {
        val environment = factory.buildEnvironment()
        persist(environment)
        return EnvironmentStore(environment, ::persist).also { stores.value = it }
    }

    /**
     * The session's [authToken] (null once signed out) for the loaded environment: a store of that
     * environment with the token becomes the current one. Before the first load it does nothing;
     * the load takes the session's token.
     */
    fun setAuthToken(authToken: AuthToken?) {
        val environment = stores.value?.environment ?: return
        if (environment.authToken != authToken) stores.value = EnvironmentStore(environment.copy(authToken = authToken), ::persist)
    }

    private fun persist(environment: Environment) {
        val settings = environment.settings
        environmentStorage.setCountry(settings.endpoints.countryCode.value)
        environmentStorage.setLanguage(settings.userSettings.locale.toString())
        environmentStorage.setCurrency(settings.currency.code)
    }
}
