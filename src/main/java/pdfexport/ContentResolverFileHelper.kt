package pdfexport

import android.content.Context
import android.net.Uri
import java.io.File

/** Copies the app's files to places the user picked (content: or file: addresses). */
class ContentResolverFileHelper {

    fun copyFileToUri(uriString: String, context: Context, directory: File, fileName: String) {
        val output = context.contentResolver.openOutputStream(Uri.parse(uriString))
            ?: throw IllegalStateException("$uriString can't be written")
        output.use { File(directory, fileName).inputStream().use { input -> input.copyTo(it) } }
    }
}
