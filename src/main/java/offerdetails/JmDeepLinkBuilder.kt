package offerdetails

import android.net.Uri
import com.teldevo.shared.common.search.SearchParams

/** The in-app booking page of the provider document [documentId] for the stay of the search params. */
object JmDeepLinkBuilder {
    fun build(baseUrl: String, documentId: String, params: SearchParams?): String =
        Uri.parse(baseUrl.trimEnd('/') + "/" + documentId).buildUpon()
            .apply { params?.toExportMap()?.forEach { (key, value) -> appendQueryParameter(key, value) } }
            .build()
            .toString()
}
