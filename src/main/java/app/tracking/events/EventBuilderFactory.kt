/*
 * Collects user attributes through a chained Builder and sends them to a TrackingProvider as one
 * list on commit.
 */
package app.tracking.events

import tracking.TrackingProvider
import tracking.UserAttribute

/** Builds user attribute updates. */
object EventBuilderFactory {

    /** Collects attributes; [commit] sends them to [provider] in one call. */
    class Builder(private val provider: TrackingProvider) {
        private val attributes = mutableListOf<UserAttribute>()

        fun text(key: String, value: String?): Builder = apply { attributes += UserAttribute(key, value) }

        fun number(key: String, value: Number?): Builder = apply { attributes += UserAttribute(key, value) }

        fun flag(key: String, value: Boolean): Builder = apply { attributes += UserAttribute(key, value) }

        fun commit() {
            // The provider gets a copy, so later additions don't change the list it was given;
            // calling commit again resends everything collected so far.
            provider.setUserAttributes(attributes.toList())
        }
    }
}
