package app.injection

import app.environment.EnvironmentChange
import app.environment.EnvironmentChangedEvent

internal class CountryStorageUpdater(
    private val storage: EnvironmentStorage,
) : EnvironmentChangeSaver {
    override fun handle(environmentChangedEvent: EnvironmentChangedEvent) {
        // Stores only when the country field changed, using the same toString form as the initial
        // snapshot.
        if (EnvironmentChange.Field.COUNTRY in environmentChangedEvent.change.changedFields) {
            environmentChangedEvent
                .change
                .state
                .settings
                .market
                .country
                .toString()
                .also { storage.setCountry(it) }
        }
    }
}
