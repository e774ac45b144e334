/*
 * Persists the new currency code to environment storage when a changed-environment event lists
 * CURRENCY among its change types. Events without that type leave storage untouched.
 */
package app.injection

import app.environment.EnvironmentChange
import app.environment.ChangedUpdate as EnvironmentChangedEvent

internal class CurrencyStorageUpdater(private val storage: EnvironmentStorage) :
    EnvironmentChangeSaver {
    override fun handle(environmentChangedEvent: EnvironmentChangedEvent) {
        if (EnvironmentChange.Type.CURRENCY in environmentChangedEvent.change.types) {
            environmentChangedEvent
                .change
                .state
                .settings
                .currency
                .code
                .also { storage.setCurrency(it) }
        }
    }
}
