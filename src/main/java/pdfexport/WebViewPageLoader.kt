package pdfexport

import android.webkit.WebView

/**
 * Loads the booking's page into the PDF web view. The PDF itself is asked of the page's server
 * ([WebViewPdfSaver]) with the view's address, so the view need not finish drawing the page.
 */
class WebViewPageLoader : PdfPageLoader {

    override suspend fun loadPage(view: WebView, url: String) {
        view.loadUrl(url)
    }
}
