package app.uri

import android.content.ContentResolver
import android.net.Uri
import app.fetch.FetchContext
import app.util.isContentUri
import app.util.localFile
import java.io.File

class LocalFileUriFetcher : UriFetcher<Uri, File> {

    override fun fetch(uri: Uri, fetchContext: FetchContext): File? {
        return toFile(uri, fetchContext)
    }

    /**
     * Accepts non-content uris without a scheme or with the file scheme
     * whose path is absolute and that resolve to a local file.
     */
    private fun Uri.isValidFileUri(): Boolean = !isContentUri &&
            (scheme == null || scheme == ContentResolver.SCHEME_FILE) &&
            path.orEmpty().startsWith('/') &&
            localFile != null

    /**
     * Returns null instead of throwing when the uri is not accepted, including when localFile is
     * null.
     */
    private fun toFile(uri: Uri, fetchContext: FetchContext): File? =
        if (uri.isValidFileUri()) {
            if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path?.let(::File) else File(uri.toString())
        } else {
            null
        }
}
