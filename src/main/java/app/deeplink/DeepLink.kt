package app.deeplink

import android.net.Uri
import com.teldevo.shared.common.model.DeepLinkData

/** A link the app was opened with, and the [data] that came with it, if any. */
data class DeepLink(val uri: Uri, val data: DeepLinkData?)
