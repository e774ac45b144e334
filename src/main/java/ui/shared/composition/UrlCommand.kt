package ui.shared.composition

import android.net.Uri
import ui.shared.composition.UrlCommandDispatcher.CommandResult

/**
 * One participant of a [UrlCommandDispatcher]: decides, for each web view event, whether
 * processing continues or is cancelled.
 */
interface UrlCommand {
    /** Called before the visited history is updated with [url]. */
    fun decideVisitedHistory(url: String, isReload: Boolean): CommandResult

    /** Called before the web view loads [uri]; Cancel keeps it from loading. */
    fun decideUri(uri: Uri): CommandResult

    /** Called when the page at [url] has finished loading. */
    fun decideUrl(url: String): CommandResult

    /** Called when the page at [url] starts loading. */
    fun decidePageFinished(url: String): CommandResult
}
