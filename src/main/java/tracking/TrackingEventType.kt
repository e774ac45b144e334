package tracking

/** How an event is reported to the providers. */
enum class TrackingEventType {
    UNDEFINED,
    PAGE_VIEW,
    SCREEN_VIEW,
    STRUCTURED,
    DETAILS_OPEN,
    SEARCH,
    PUSH,
    IMPRESSION,
    OFFER_IMPRESSION,
    GENERIC,
    ERROR,
    CONVERSION,
    PERFORMANCE
}
