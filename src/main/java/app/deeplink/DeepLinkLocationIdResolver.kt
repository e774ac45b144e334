package app.deeplink

import android.net.Uri

/**
 * Finds the location a map link points at: its "location" query param, else the path segment
 * after "map".
 */
class DeepLinkLocationIdResolver {

    fun resolveLocationId(url: String): String? {
        val uri = Uri.parse(url)
        uri.getQueryParameter("location")?.takeIf { it.isNotBlank() }?.let { return it }
        val segments = uri.pathSegments
        val mapIndex = segments.indexOf("map")
        return segments.getOrNull(mapIndex + 1).takeIf { mapIndex >= 0 }
    }
}
