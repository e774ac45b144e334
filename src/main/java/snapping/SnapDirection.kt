package snapping

/** The edge of the list a snapped item lines up with. */
enum class SnapDirection {
    START,
    END,
}
