package app.bottombar

/**
 * Reports the height, in pixels, of the tabs screen's bottom navigation bar.
 */
interface BottomNavigationBarHeightSetter {
    fun setHeight(height: Int)
}
