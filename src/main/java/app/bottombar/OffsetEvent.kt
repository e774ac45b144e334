package app.bottombar

/**
 * How far the bottom navigation bar is pushed out of the screen.
 */
sealed class OffsetEvent {
    /**
     * [ratio] of the bar's height is hidden, from 0 (fully shown) to 1 (fully hidden).
     */
    data class Changed(val ratio: Float) : OffsetEvent()

    /** The bar goes back to fully shown. */
    data object Reset : OffsetEvent()
}
