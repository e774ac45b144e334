@file:JvmName("ComposeInterop")

package ui.theme.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SwitchColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// Compose calls that the Java files of this package make, in a form Java can name: the Compose
// functions take colours and sizes as inline values, so their JVM names are mangled. Colours come
// as the packed longs and sizes as the dp floats that Java sees.

fun boxedColor(color: Long): Color? = Color(color.toULong())

fun paddingValues(horizontal: Float, vertical: Float): PaddingValues = PaddingValues(Dp(horizontal), Dp(vertical))

/** [SwitchColors] in the order of SwitchDefaults.colors: checked, unchecked, disabled checked, disabled unchecked; thumb, track, border, icon each. */
fun switchColors(
    checkedThumb: Long, checkedTrack: Long, checkedBorder: Long, checkedIcon: Long,
    uncheckedThumb: Long, uncheckedTrack: Long, uncheckedBorder: Long, uncheckedIcon: Long,
    disabledCheckedThumb: Long, disabledCheckedTrack: Long, disabledCheckedBorder: Long, disabledCheckedIcon: Long,
    disabledUncheckedThumb: Long, disabledUncheckedTrack: Long, disabledUncheckedBorder: Long, disabledUncheckedIcon: Long,
): SwitchColors = SwitchColors(
    Color(checkedThumb.toULong()),
    Color(checkedTrack.toULong()),
    Color(checkedBorder.toULong()),
    Color(checkedIcon.toULong()),
    Color(uncheckedThumb.toULong()),
    Color(uncheckedTrack.toULong()),
    Color(uncheckedBorder.toULong()),
    Color(uncheckedIcon.toULong()),
    Color(disabledCheckedThumb.toULong()),
    Color(disabledCheckedTrack.toULong()),
    Color(disabledCheckedBorder.toULong()),
    Color(disabledCheckedIcon.toULong()),
    Color(disabledUncheckedThumb.toULong()),
    Color(disabledUncheckedTrack.toULong()),
    Color(disabledUncheckedBorder.toULong()),
    Color(disabledUncheckedIcon.toULong()),
)
