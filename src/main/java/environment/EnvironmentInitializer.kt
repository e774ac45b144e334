package environment

/**
 * Loads the environment settings (market, language, currency) the app needs before its first
 * screen.
 */
interface EnvironmentInitializer {
    /**
     * Returns once the settings are loaded; throws when they can't be.
     */
    suspend fun initialize()
}
