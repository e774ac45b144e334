package app.injection

import app.environment.EnvironmentChange
import app.environment.ChangedUpdate as EnvironmentChangedEvent

/**
 * On a country change, keeps only the activated long-tail A/B tests the new market still runs as
 * long-tail tests; the others belonged to the old market.
 */
internal class ContactFormInputItem(private val storage: AbTestStorage) : EnvironmentChangeSaver {
    override fun handle(environmentChangedEvent: EnvironmentChangedEvent) {
        if (EnvironmentChange.Type.COUNTRY in environmentChangedEvent.change.types) {
            val longTailNames = environmentChangedEvent.change.state.longTailAbValueNames
            storage.activatedAbTest = storage.activatedAbTest.intersect(longTailNames)
        }
    }
}
