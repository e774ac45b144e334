package app.checkout3

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

/**
 * Whether or not this [View] is currently visible on the screen.
 *
 * @param screenHeightDelta Return a value that will be subtracted from the screen height.
 */
fun View.isShownOnScreen(screenHeightDelta: Int): Boolean {

    // False if this view or any ancestor is not VISIBLE.
    if (!isShown) {
        return false
    }

    val rect = Rect()
    val isVisiblePartially = getGlobalVisibleRect(rect)

    val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    val screenHeight = Resources.getSystem().displayMetrics.heightPixels

    // The delta trims the bottom edge. For example, a height of 2000 with delta 200 counts only y
    // below 1800.
    val screenRect = Rect(0, 0, screenWidth, screenHeight - screenHeightDelta)
    val intersects = Rect.intersects(rect, screenRect)
    return isVisiblePartially && intersects
}
