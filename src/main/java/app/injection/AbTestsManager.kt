package app.injection

/**
 * The app's A/B tests. Asking for a long-tail test's result activates it: its name is stored, so
 * the next environment load keeps it among the active tests (see EnvironmentFactory).
 */
class AbTestsManager(
    private val environmentProvider: EnvironmentProvider,
    private val storage: AbTestStorage,
) : SessionCallback {

    /** The value of the active test named [key], or null while it is not active. */
    override suspend fun onResult(key: FeatureKey): Any? {
        val environment = environmentProvider.state?.environment ?: return null
        if (key.key in environment.longTailAbValueNames) {
            storage.activatedAbTest = storage.activatedAbTest + key.key
        }
        return environment.activeAbTests.firstOrNull { it.name == key.key }?.value
    }

    /** The active tests as name:value pairs, comma separated. */
    override fun getToken(): String =
        environmentProvider.state?.abTests().orEmpty().joinToString(",") { "${it.id}:${it.code}" }
}
