package app.util

import android.content.ContentResolver
import android.net.Uri
import java.io.File

val Uri.isContentUri: Boolean
    get() = scheme == ContentResolver.SCHEME_CONTENT

/**
 * The existing file this uri's path names, or null when the path names no file.
 */
val Uri.localFile: File?
    get() = path?.let(::File)?.takeIf { it.isFile }
