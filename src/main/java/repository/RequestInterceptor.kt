package repository

import app.environment.ErrorSources
import com.teldevo.sdk.model.environment.EnvironmentError
import http.HttpEngine

/**
 * Sends requests in the context its [source] gives at the time of each call, so a changed token
 * or stored setting is picked up by the next request.
 */
class RequestInterceptor(
    private val source: EnvironmentSource,
    private val httpEngine: HttpEngine,
) {

    /**
     * GETs [path] and gives the answer's body; any status outside 2xx throws an
     * [EnvironmentError] naming the path and status.
     */
    suspend fun get(path: String, params: Map<String, String> = emptyMap()): String {
        val repository = source.createRepository()
        val response = httpEngine.get(repository.url(path, params), repository.headers())
        if (!response.isSuccessful) {
            throw EnvironmentError(ErrorSources.ENVIRONMENT.code, "$path:${response.code}")
        }
        return response.body
    }
}
