package webview

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A page for the in-app browser: its [url] and the [headers] its first request carries. */
@Parcelize
data class BrowserLink(val url: Uri, val headers: Map<String, String> = emptyMap()) : Parcelable
