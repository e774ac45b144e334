/*
 * Navigating this route puts the URL on the system clipboard as plain text, using it as both the
 * clip's label and its content.
 */
package app.routes

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute

/** Copies [url] to the clipboard. */
class CopyLinkRoute(private val url: String) : BaseRoute() {
    override fun navigate(activity: FragmentActivity) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(url, url))
    }
}
