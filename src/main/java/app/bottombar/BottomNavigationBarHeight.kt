package app.bottombar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import navigationbar.BottomNavigationBarHeightGetter

/**
 * The last reported height of the bottom navigation bar, 0 until it is laid out.
 */
class BottomNavigationBarHeight : BottomNavigationBarHeightGetter, BottomNavigationBarHeightSetter {

    private val height = MutableStateFlow(0)

    override fun setHeight(height: Int) {
        this.height.value = height
    }

    override fun observeHeight(): Flow<Int> = height
}
