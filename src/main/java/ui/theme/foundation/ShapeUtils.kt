/*
 * Builds rounded shapes from Dp sizes, removes corners from existing shapes, and provides the
 * theme Radius through a composition local.
 */
package ui.theme.foundation

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import app.resources.AppResources

fun roundedShape(size: Dp): RoundedCornerShape = RoundedCornerShape(size)

fun CornerBasedShape.withZeroBottomCorners(): CornerBasedShape = copy(
    bottomEnd = ZeroCornerSize,
    bottomStart = ZeroCornerSize,
)

fun CornerBasedShape.withZeroTopCorners(): CornerBasedShape = copy(
    topStart = ZeroCornerSize,
    topEnd = ZeroCornerSize,
)

/**
 * The default is built from app resources only when no provider sets a value. Changing a provided
 * value recomposes the whole provided subtree.
 */
val LocalRadius = staticCompositionLocalOf { Radius.create(AppResources.getRadius()) }
