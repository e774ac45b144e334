/*
 * Each entry's key is the exact string that TrackingEventBuilder stores in its parameters map, so
 * renaming a key changes what every provider receives for that value.
 */
package tracking

/** The common values of an event. */
enum class TrackingParameter(override val key: String) : TrackingKey {
    CATEGORY("category"),
    ACTION("action"),
    LABEL("label"),
    PROPERTY("property"),
    NAME("name"),
    PAGE_VIEW("pageView"),
    PAGE_GROUP("pageGroup"),
    DURATION("duration"),
    ITEM_ID("itemId"),
    COMPARISON_ID("comparisonId"),
    SECTION_ID("sectionId"),
    SESSION_ID("sessionId"),
    SCREEN_ID("screenId"),
    FRONT_DOOR_TAB("frontDoorTab"),
    METHOD("method")
}
