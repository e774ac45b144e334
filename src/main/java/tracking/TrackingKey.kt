package tracking

/** A named value an event can carry. */
interface TrackingKey {
    val key: String
}
