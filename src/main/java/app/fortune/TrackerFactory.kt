/*
 * Creates a Tracker from default TrackerSettings and the tracker endpoint of the environment the
 * injected provider reports.
 */
package app.fortune

import app.injection.EnvironmentProvider
import tracking.Tracker
import app.tracker.TrackerBuilder
import app.tracker.TrackerSettings

class TrackerFactory(private val environmentProvider: EnvironmentProvider) {

    fun createTracker(): Tracker {
        return TrackerBuilder(TrackerSettings(), environmentProvider.environment.trackerEndpoint).build()
    }
}
