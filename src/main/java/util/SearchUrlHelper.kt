package util

import android.net.Uri
import com.teldevo.shared.common.search.SearchParams

/** Builds the query part of web links to searches and offers. */
object SearchUrlHelper {

    @JvmField
    val urlBuilder = UrlBuilder()

    class UrlBuilder {
        /**
         * The search [params] followed by [extraParams] as an encoded query string, without the
         * leading "?". An extra param replaces a search param of the same name.
         */
        fun buildQuery(params: SearchParams?, extraParams: Map<String, String>): String {
            val query = LinkedHashMap<String, String>()
            params?.let { query.putAll(it.toExportMap()) }
            query.putAll(extraParams)
            return query.entries.joinToString("&") { (key, value) -> Uri.encode(key) + "=" + Uri.encode(value) }
        }
    }
}
