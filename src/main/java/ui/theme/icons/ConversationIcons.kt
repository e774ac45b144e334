package ui.theme.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.HtgIcons
import icons.IconProvider

/*
 * The assistant's icons. Placeholder art: each one solid shape in the primary color, the shape
 * telling the icons apart (a filled icon is its outline icon's shape, told apart by the color its
 * button gives it).
 */

/** The assistant, beside its messages. */
val HtgIcons.assistant: IconProvider get() = Disc

/** The user, beside the user's messages. */
val HtgIcons.user: IconProvider get() = Disc

val HtgIcons.checkCircle: IconProvider get() = Disc

val HtgIcons.thumbsUp: IconProvider get() = TriangleUp

val HtgIcons.thumbsUpFilled: IconProvider get() = TriangleUp

val HtgIcons.thumbsDown: IconProvider get() = TriangleDown

val HtgIcons.thumbsDownFilled: IconProvider get() = TriangleDown

/** Sends the message. */
val HtgIcons.send: IconProvider get() = TriangleRight

/** Clears the conversation. */
val HtgIcons.clear: IconProvider get() = Square

private class ShapeIcon(private val name: String, private val shape: PathBuilder.() -> Unit) : IconProvider {
    @Composable
    override fun getDuotoneVector(primaryColor: Color, secondaryColor: Color): ImageVector =
        ImageVector.Builder(name, 16.dp, 16.dp, 16f, 16f).apply {
            path(fill = SolidColor(primaryColor), pathBuilder = shape)
        }.build()
}

private val Disc = ShapeIcon("Disc") {
    moveTo(8f, 1f)
    arcTo(7f, 7f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 8f, y1 = 15f)
    arcTo(7f, 7f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 8f, y1 = 1f)
    close()
}

private val TriangleUp = ShapeIcon("TriangleUp") {
    moveTo(8f, 2f)
    lineTo(15f, 14f)
    lineTo(1f, 14f)
    close()
}

private val TriangleDown = ShapeIcon("TriangleDown") {
    moveTo(1f, 2f)
    lineTo(15f, 2f)
    lineTo(8f, 14f)
    close()
}

private val TriangleRight = ShapeIcon("TriangleRight") {
    moveTo(2f, 1f)
    lineTo(14f, 8f)
    lineTo(2f, 15f)
    close()
}

private val Square = ShapeIcon("Square") {
    moveTo(2f, 2f)
    lineTo(14f, 2f)
    lineTo(14f, 14f)
    lineTo(2f, 14f)
    close()
}
