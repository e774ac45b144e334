package ui.theme.icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import icons.IconProvider2

/** The icon's vector, as the icon components draw it. */
@Composable
fun IconProvider2.toIconSource(): ImageVector = getVector()
