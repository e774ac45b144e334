/*
 * Persists the new country code to environment storage when a changed-environment event lists
 * COUNTRY among its change types, and ignores other events. It is one of the savers the change
 * handler runs for each such event.
 */
package app.injection

import app.environment.EnvironmentChange
import app.environment.ChangedUpdate as EnvironmentChangedEvent

internal class CountryStorageUpdater(
    private val storage: EnvironmentStorage,
) : EnvironmentChangeSaver {
    override fun handle(environmentChangedEvent: EnvironmentChangedEvent) {
        if (EnvironmentChange.Type.COUNTRY in environmentChangedEvent.change.types) {
            environmentChangedEvent
                .change
                .state
                .settings
                .endpoints
                .countryCode
                .value
                .also { storage.setCountry(it) }
        }
    }
}
