package app.calendar2

/** What a tap on a calendar day did, as tracked. */
enum class CellStatus(val trackingName: String) {
    AVAILABLE("available"),
    UNAVAILABLE("unavailable"),
    NOT_ALLOWED("not_allowed"),
    DESELECTED("deselected"),
}
