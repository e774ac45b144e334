package receipt

import android.net.Uri
import webview.BrowserLink

/** The page of a booking's payment receipt at [receiptUrl], opened for the user of [token]. */
class ReceiptLink(private val receiptUrl: String, private val token: String) {
    fun build(): BrowserLink = BrowserLink(Uri.parse(receiptUrl), mapOf("Authorization" to "Bearer $token"))
}
