/*
 * Requests the language list from the settings endpoint with default server, parameters and
 * options, then maps the JSON reply into Language objects. Any reply that is not a JsonResponse
 * becomes an EnvironmentError whose message is the path and the reply.
 */
package languages

import com.teldevo.sdk.model.environment.EnvironmentError
import app.environment.ErrorSources
import json.parse
import network.RequestOptions
import network.RequestParams
import network.ServerConfig
import response.JsonParser
import app.response.JsonResponse
import response.ResponseClient

internal class LanguageFetcher : LanguageSource {
    override suspend fun fetch(client: ResponseClient): List<Language> {
        val path = "/api/v2/settings/languages"
        val response = client.request(
            ServerConfig.default(),
            path,
            RequestParams.default(),
            JsonParser,
            RequestOptions.default(),
            null
        )
        if (response is JsonResponse) {
            return response.value.parse(path).toLanguageList()
        }
        throw EnvironmentError(ErrorSources.environment(), "$path:$response")
    }
}
