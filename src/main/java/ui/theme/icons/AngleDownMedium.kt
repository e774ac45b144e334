/*
 * Exposes the general icon set's medium down-pointing angle as a vector on HtgIcons.
 */
package ui.theme.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import icons.HtgIcons
import icons.general.getAngleDownMediumIcon

/** The medium angle pointing down. */
val HtgIcons.angleDownMedium: ImageVector
    /**
     * The getter is composable, so it can be read only inside composition.
     */
    @Composable get() = general.getAngleDownMediumIcon.getVector()
