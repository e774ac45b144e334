package app.tracking

import tracking.TrackingProvider

/** Wraps a provider with extra processing. */
fun interface TrackingDecorators {
    fun decorate(provider: TrackingProvider): TrackingProvider

    companion object {
        /** The default set adds nothing. */
        val Default = TrackingDecorators { it }
    }
}
