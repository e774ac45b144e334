package repository

/**
 * Gives the request context (address, token, stored settings, cookies) for environment requests.
 */
interface EnvironmentSource {
    suspend fun createRepository(): EnvironmentRepository
}
