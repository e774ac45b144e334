package ui.theme.component.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import icons.IconProvider
import icons.IconProvider2

/** This one-colour icon as a button's icon (buttons tint icons themselves). */
fun IconProvider2.toButtonIcon(): IconProvider = object : IconProvider {
    @Composable
    override fun getDuotoneVector(primaryColor: Color, secondaryColor: Color): ImageVector = getVector()
}
