package ui.shared.composition

import android.net.Uri

/**
 * Dispatches [UrlCommand]s.
 */
class UrlCommandDispatcher(
    private val commands: List<UrlCommand>
) {
    /**
     * Commands are asked in list order. The first Cancel returns at once, so later commands are
     * not consulted. An empty list always yields Continue.
     */
    enum class CommandResult {
        Continue, // continue command processing
        Cancel, // Cancel will overrule all others
    }

    fun dispatchVisitedHistory(url: String, isReload: Boolean): CommandResult {
        commands.forEach {
            val result = it.decideVisitedHistory(url, isReload)
            if (result == CommandResult.Cancel) {
                return result
            }
        }
        return CommandResult.Continue
    }

    fun dispatchUri(uri: Uri): CommandResult {
        commands.forEach {
            val result = it.decideUri(uri)
            if (result == CommandResult.Cancel) {
                return result
            }
        }
        // allow loading if everyone says so
        return CommandResult.Continue
    }

    fun dispatchUrl(url: String): CommandResult {
        commands.forEach {
            val result = it.decideUrl(url)
            if (result == CommandResult.Cancel) {
                return result
            }
        }
        // allow url page to finish if everyone says so
        return CommandResult.Continue
    }

    fun dispatchPageFinished(url: String): CommandResult {
        commands.forEach {
            val result = it.decidePageFinished(url)
            if (result == CommandResult.Cancel) {
                return result
            }
        }
        // allow the page to start if everyone says so
        return CommandResult.Continue
    }
}
