package app.deeplink

import android.net.Uri
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.search.SearchParamsKey

/**
 * Reads the data a deep link carries in its query: market, page group and search location with
 * the remaining params. A link with none of these resolves without data.
 */
class DeepLinkDataResolver {

    suspend fun resolve(uri: Uri): DeepLink {
        val params = if (uri.isHierarchical) uri.uriToSearchParams() else emptyMap()
        val market = params[MARKET]
        val pageGroup = params[PAGE_GROUP]
        val location = params[SearchParamsKey.LOCATION.value]
        if (market == null && pageGroup == null && location == null) return DeepLink(uri, null)
        return DeepLink(
            uri,
            DeepLinkData(
                market = market,
                location = location,
                searchParams = params - MARKET - PAGE_GROUP,
                pageGroup = pageGroup,
            ),
        )
    }

    private companion object {
        const val MARKET = "market"
        const val PAGE_GROUP = "pageGroup"
    }
}
