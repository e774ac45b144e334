package tracking

/** The kinds of events the app tracks; [eventName] is the name they are logged under. */
enum class TrackingEvent(val eventName: String) {
    SCREEN_VIEW("screen_view"),
    IMPRESSION("impression"),
    STRUCTURED_EVENT("structured_event"),
    SEARCH_EVENT("search_event"),
    PUSH_EVENT("push_event"),
    PERFORMANCE_EVENT("performance_event"),
    GENERIC_EVENT("generic_event"),
    ERROR_EVENT("error_event"),
    DETAILS_OPEN_EVENT("details_open_event"),
    CONVERSION_EVENT("conversion_event")
}
