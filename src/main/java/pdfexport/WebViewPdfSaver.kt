package pdfexport

import android.webkit.CookieManager
import android.webkit.WebView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the page a web view shows as a PDF file: the page's server renders it as a PDF (the
 * page's address with format=pdf, asked with the view's cookies).
 */
class WebViewPdfSaver {

    suspend fun saveAsPdf(view: WebView, directory: File, fileName: String) {
        val url = view.url ?: throw IllegalStateException("The web view shows no page")
        val cookies = CookieManager.getInstance().getCookie(url)
        withContext(Dispatchers.IO) {
            val pdf = URL(url + (if ('?' in url) "&" else "?") + "format=pdf").openConnection() as HttpURLConnection
            try {
                cookies?.let { pdf.setRequestProperty("Cookie", it) }
                if (pdf.responseCode != HttpURLConnection.HTTP_OK) throw IllegalStateException("$url: ${pdf.responseCode}")
                directory.mkdirs()
                pdf.inputStream.use { input -> File(directory, fileName).outputStream().use { input.copyTo(it) } }
            } finally {
                pdf.disconnect()
            }
        }
    }
}
