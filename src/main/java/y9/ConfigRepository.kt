package y9

/**
 * Loads and keeps the app's backend configuration.
 */
interface ConfigRepository
