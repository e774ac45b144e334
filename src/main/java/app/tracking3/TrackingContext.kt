package app.tracking3

/**
 * The context entities of one tracked event, gathered while it is built.
 */
class TrackingContext {
    val entities: MutableList<tracking.SelfDescribingContext> = mutableListOf()
}
