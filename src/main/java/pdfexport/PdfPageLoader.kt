package pdfexport

import android.webkit.WebView

/** Loads a page into a web view, returning once it is ready to be saved as a PDF. */
interface PdfPageLoader {
    suspend fun loadPage(view: WebView, url: String)
}
