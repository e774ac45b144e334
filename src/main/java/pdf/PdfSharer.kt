/*
 * Keeps one PDF named output.pdf in a shared folder under the app's files directory. renderToPdf
 * writes it from a WebView, exportToUri copies it to an external URI, and deleteExistingPdf
 * removes an earlier copy.
 */
package pdf

import pdfexport.ContentResolverFileHelper
import pdfexport.WebViewPdfSaver
import android.content.Context
import android.webkit.WebView
import java.io.File

class PdfSharer(private val webViewPdfSaver: WebViewPdfSaver,
                private val contentResolverFileHelper: ContentResolverFileHelper) {
    /**
     * Resolved again on each access; the leading slash still yields a child folder of filesDir.
     */
    private val Context.sharedDir: File
        get() = File(filesDir, "/shared")

    fun deleteExistingPdf(context: Context) {
        with(File(context.sharedDir, "output.pdf")) {
            if (exists()) delete()
        }
    }

    fun exportToUri(externalUriString: String, context: Context) {
        contentResolverFileHelper.copyFileToUri(externalUriString, context, context.sharedDir, "output.pdf")
    }

    suspend fun renderToPdf(view: WebView, context: Context) {
        webViewPdfSaver.saveAsPdf(view, context.sharedDir, "output.pdf")
    }
}
