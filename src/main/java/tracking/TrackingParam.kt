package tracking

/** One named value added to a tracking event. */
data class TrackingParam(val key: String, val value: Any?)
