/*
 * Rewrites android.resource URIs of the form package/type/name into package/resourceId by looking
 * the name up in that package's resources. Any other URI gives null.
 */
package app.uri

import android.content.ContentResolver
import android.net.Uri
import app.fetch.FetchContext

class AndroidResourceUriResolver : UriFetcher<Uri, Uri> {

    override fun fetch(uri: Uri, fetchContext: FetchContext): Uri? {
        return toResourceUri(uri, fetchContext)
    }

    /**
     * We can convert
     * "android.resource://packageName/name_type/name"
     * into
     * "android.resource://packageName/resourceId".
     */
    private fun Uri.isAndroidResourceUri(): Boolean = scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !authority.isNullOrBlank() &&
            pathSegments.size == 2

    /**
     * A URI already in package/resourceId form has only one path segment, so it returns null here.
     */
    private fun toResourceUri(uri: Uri, fetchContext: FetchContext): Uri? {
        if (!uri.isAndroidResourceUri()) {
            return null
        }
        val packageName = uri.authority.orEmpty()
        // Throws PackageManager.NameNotFoundException when no installed package is named by the
        // authority.
        val packageResources = fetchContext.context.packageManager.getResourcesForApplication(packageName)
        val type = uri.pathSegments[0]
        val name = uri.pathSegments[1]
        val resId = packageResources.getIdentifier(name, type, packageName)
        // getIdentifier returns 0 when no resource matches the type and name, for example
        // drawable/missing_name. check turns that case into an IllegalStateException.
        check(resId != 0) {
            "Invalid android.resource URI: $uri"
        }
        return Uri.parse("android.resource://$packageName/$resId")
    }
}
