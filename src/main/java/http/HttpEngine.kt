package http

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Runs plain HTTP GET requests on the IO dispatcher through OkHttp.
 */
class HttpEngine(private val client: OkHttpClient = OkHttpClient()) {

    /** Status [code] and [body] text of an answer. */
    data class Response(val code: Int, val body: String) {
        val isSuccessful: Boolean get() = code in 200..299
    }

    suspend fun get(url: String, headers: Map<String, String>): Response = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(url)
            .apply { headers.forEach { (name, value) -> header(name, value) } }
            .get()
            .build()
        client.newCall(request).execute().use { response ->
            Response(response.code, response.body?.string().orEmpty())
        }
    }
}
