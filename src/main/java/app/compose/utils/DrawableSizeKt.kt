package app.compose.utils

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

fun Drawable.drawableSize() = intrinsicSize()

private val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

fun mainHandler() = mainHandler

/**
 * Android reports -1 for a missing intrinsic dimension, so one missing side gives
 * Size.Unspecified.
 */
private fun Drawable.intrinsicSize() = if (intrinsicWidth >= 0 && intrinsicHeight >= 0) {
    // Only return a finite size if both width and height are specified.
    Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
} else {
    Size.Unspecified
}
