package state

import java.util.Locale

/**
 * The state of a localized resource request: its [locale] and the [resources] it asks for.
 */
interface CombinedLocaleFactory {
    fun locale(): Locale

    fun resources(): Collection<String>
}
