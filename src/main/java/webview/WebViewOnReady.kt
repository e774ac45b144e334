package webview

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.teldevo.R
import pdf.PdfSharer
import pdfexport.PdfPageLoader

/**
 * Prepares a booking's PDF: loads its page into the PDF web view of the screen and, once the
 * page is ready, saves it as the PDF that is then exported.
 */
class WebViewOnReady(private val pageLoader: PdfPageLoader, private val pdfSharer: PdfSharer) {

    /** Loads [webViewUrl] in [webViewReadyLifecycleOwner]'s PDF web view and renders it to the PDF. */
    suspend fun checkNetworkAndLoad(webViewReadyLifecycleOwner: Fragment, webViewUrl: String) {
        val webView = webViewReadyLifecycleOwner.requireView().requireViewById<WebView>(R.id.of_pdf_web_view)
        pageLoader.loadPage(webView, webViewUrl)
        pdfSharer.renderToPdf(webView, webViewReadyLifecycleOwner.requireContext())
    }
}
