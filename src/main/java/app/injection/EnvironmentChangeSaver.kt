package app.injection

import app.environment.ChangedUpdate

/**
 * Keeps one part of a saved environment (country, currency, ...) on the device when a save
 * changes the environment.
 */
internal interface EnvironmentChangeSaver {
    fun handle(environmentChangedEvent: ChangedUpdate)
}
