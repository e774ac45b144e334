/*
 * Turns a deep link into a map of search parameters. Location comes from the deep link data, from
 * the URI's last path segment, or from the location-id resolver for map paths. `buildSearchParams`
 * picks the source by data and path, then passes the raw map to `sanitizeParams`. That step
 * overrides location and id, strips unwanted keys, and returns an empty map whenever no location
 * remains.
 */
package app.deeplink

import android.net.Uri
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.search.SearchParamsKey
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Handles search param building and sanitization for deep links.
 */
class DeepLinkSearchParams(
    private val deepLinkLocationIdResolver: DeepLinkLocationIdResolver,
) {
    companion object

    /**
     * `idValue`, when given, is used as is. Otherwise an existing id loses everything up to its
     * first "@". For example, "abc@x" becomes "x@d@a", and an id with no "@" such as "abc" becomes
     * "abc@d@a".
     */
    private fun sanitizeParams(
        searchParams: Map<String, String>?,
        location: String? = null,
        idValue: String? = null,
        excludeLiterals: List<SearchParamsKey> = emptyList(),
    ): Map<String, String> {
        val mutParams = searchParams?.toMutableMap() ?: mutableMapOf()

        if (location != null) {
            mutParams[SearchParamsKey.LOCATION.value] = location
        }

        val value = idValue ?: mutParams[SearchParamsKey.ID.value]?.substringAfter("@")
        if (value != null) {
            mutParams[SearchParamsKey.ID.value] = "$value@d@a"
        }
        // The "persons" key is always dropped, whatever the caller passes.
        mutParams.remove("persons")

        excludeLiterals.forEach {
            mutParams.remove(it.value)
        }

        // if location is not present then remove all keys
        if (!mutParams.containsKey(SearchParamsKey.LOCATION.value)) {
            return emptyMap()
        }

        // A duration that does not parse as an integer is removed, so "7" stays and "7d" goes.
        // When the key is absent, the remove call does nothing.
        mutParams[SearchParamsKey.DURATION.value]?.toIntOrNull() ?: run {
            mutParams.remove(SearchParamsKey.DURATION.value)
        }

        // Arrival must parse as yyyy-MM-dd. A value in another layout, such as slashes instead of
        // dashes, is removed.
        mutParams[SearchParamsKey.ARRIVAL.value]?.let { value ->
            if (!isValidDate(value)) {
                mutParams.remove(SearchParamsKey.ARRIVAL.value)
            }
        }

        // Blank values are filtered only here, after the location check has already passed.
        return mutParams.filterValues { it.isNotBlank() }
    }

    private fun isValidDate(dateString: String): Boolean {
        return try {
            LocalDate.parse(dateString, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            true
        } catch (e: Exception) {
            false
        }
    }

    fun isMapPath(uri: Uri): Boolean {
        return uri.path?.contains("/map") == true
    }

    /**
     * Returns true when the path is null or lacks "/search" and the map has an "id" key.
     */
    fun isLegacyIdLink(uri: Uri, searchParamsMap: Map<String, String>): Boolean {
        return uri.path?.contains("/search") != true && searchParamsMap.containsKey("id")
    }

    fun buildSearchParams(uri: Uri, deepLinkData: DeepLinkData?): Map<String, String> {
        // This is computed before the branch choice, so map paths call the location-id resolver
        // even when deep link data wins.
        val location = if (isMapPath(uri)) {
            deepLinkLocationIdResolver.resolveLocationId(uri.toString())
        } else {
            uri.lastPathSegment
        }

        return when {
            // A non-blank location in the deep link data takes priority over anything in the URI.
            deepLinkData?.location?.isNotBlank() == true ->
                sanitizeParams(deepLinkData.searchParams, deepLinkData.location)

            uri.path?.contains("/search") == true && location?.isNotBlank() == true ->
                sanitizeParams(uri.uriToSearchParams(), location)

            // For rental paths the last segment becomes the id, not the location, and the pinboard
            // id is dropped. The query must already carry a location, or the result is empty.
            uri.path?.contains("/rental") == true && location?.isNotBlank() == true ->
                sanitizeParams(
                    uri.uriToSearchParams(),
                    null,
                    location,
                    listOf(SearchParamsKey.PINBOARD_ID),
                )

            else -> emptyMap()
        }
    }
}
