package navigationbar

import kotlinx.coroutines.flow.Flow

/**
 * Reads the current height, in pixels, of the bottom navigation bar of the tabs screen, so tab
 * pages can keep their content clear of it.
 */
interface BottomNavigationBarHeightGetter {
    /** Emits the height each time the bar is laid out with a new size. */
    fun observeHeight(): Flow<Int>
}
