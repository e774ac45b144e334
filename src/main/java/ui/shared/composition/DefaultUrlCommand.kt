package ui.shared.composition

import android.net.Uri
import ui.shared.composition.UrlCommandDispatcher.CommandResult

/* Default implementation for applications to only override functions, that are required */
abstract class DefaultUrlCommand : UrlCommand {
    /**
     * Every decision defaults to Continue, so a subclass that overrides nothing never blocks
     * anything.
     */
    override fun decideVisitedHistory(url: String, isReload: Boolean) = CommandResult.Continue
    override fun decideUri(uri: Uri) = CommandResult.Continue
    override fun decideUrl(url: String) = CommandResult.Continue
    override fun decidePageFinished(url: String) = CommandResult.Continue
}
