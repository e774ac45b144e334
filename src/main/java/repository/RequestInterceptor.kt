package repository

import app.environment.ErrorSources
import app.response.CombinedLocaleFactory
import app.response.PaymentContract
import com.teldevo.sdk.model.environment.EnvironmentError
import http.HttpEngine
import network.RequestOptions
import network.RequestParams
import network.ServerConfig
import response.ResponseParser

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

    /**
     * Sends a request for [path] to [server] with [params]' headers and [options]' query, as a GET,
     * or as a POST of [body] when there is one, and gives the answer as [parser] reads it, whatever
     * its status; the caller tells the kinds of answer apart.
     */
    internal suspend fun request(
        server: ServerConfig,
        path: String,
        params: RequestParams,
        parser: ResponseParser,
        options: RequestOptions,
        body: String?,
    ): PaymentContract {
        val repository = source.createRepository()
        val url = repository.url(path, options.query, server.baseUrl ?: repository.requestNavigator)
        val headers = repository.headers() + params.headers
        val response = if (body == null) {
            httpEngine.get(url, headers)
        } else {
            httpEngine.post(url, headers, body)
        }
        return parser.parse(response.body, response.contentType, CombinedLocaleFactory(if (body == null) "GET" else "POST", path))
    }
}
