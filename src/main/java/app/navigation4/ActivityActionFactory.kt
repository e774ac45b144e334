package app.navigation4

import android.net.Uri

/**
 * Builds the [ActivityAction] that resolves a deep link once an activity is at hand.
 */
interface ActivityActionFactory {
    fun create(uri: Uri, trackingEnable: Boolean, onErrorCompletion: (Throwable) -> Unit): ActivityAction
}
