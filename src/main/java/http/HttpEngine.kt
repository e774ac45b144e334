package http

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Runs plain HTTP GET and POST requests on the IO dispatcher through OkHttp.
 */
class HttpEngine(private val client: OkHttpClient = OkHttpClient()) {

    /** Status [code], [body] text and, when the server names it, [contentType] of an answer. */
    data class Response(val code: Int, val body: String, val contentType: String? = null) {
        val isSuccessful: Boolean get() = code in 200..299
    }

    suspend fun get(url: String, headers: Map<String, String>): Response =
        execute(Request.Builder().url(url).headers(headers).get().build())

    /** POSTs [body] as JSON. */
    suspend fun post(url: String, headers: Map<String, String>, body: String): Response =
        execute(Request.Builder().url(url).headers(headers).post(body.toRequestBody(JSON)).build())

    private suspend fun execute(request: Request): Response = withContext(Dispatchers.IO) {
        client.newCall(request).execute().use { response ->
            Response(response.code, response.body?.string().orEmpty(), response.header("Content-Type"))
        }
    }

    private fun Request.Builder.headers(headers: Map<String, String>) =
        apply { headers.forEach { (name, value) -> header(name, value) } }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
