package app.injection

import app.environment.EnvironmentChange
import app.environment.ChangedUpdate as EnvironmentChangedEvent

internal class SizingModifierDelegate(private val storage: EnvironmentStorage) : EnvironmentChangeSaver {
    override fun handle(environmentChangedEvent: EnvironmentChangedEvent) {
        // Stores the locale only when LANGUAGE changed, in the same toString form as the initial
        // snapshot.
        if (EnvironmentChange.Type.LANGUAGE in environmentChangedEvent.change.types) {
            environmentChangedEvent
                .change
                .state
                .settings
                .userSettings
                .locale
                .toString()
                .also { storage.setLanguage(it) }
        }
    }
}
