package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import ui.theme.AppTheme
import ui.theme.foundation.gray
import ui.theme.foundation.light
import ui.theme.foundation.superLight

/**
 * State-dependent colors of [HtgIconButton]: the icon tint and the circular background, both
 * following the enabled flag.
 */
internal object EnvironmentChangeSaver {

    /** A disabled button draws its icon in the theme's light gray instead of [iconSet]. */
    @Composable
    fun iconColors(enabled: Boolean, iconSet: IconSet): State<IconSet> =
        rememberUpdatedState(if (enabled) iconSet else IconSet.Solid(AppTheme.colors.gray.light))

    /**
     * Floating buttons sit on a surface of their own; regular ones only show a faint fill when
     * disabled.
     */
    @Composable
    fun backgroundColor(enabled: Boolean, style: SurfaceStyle): State<Color> = rememberUpdatedState(
        when (style) {
            SurfaceStyle.Floating -> if (enabled) Color.White else AppTheme.colors.gray.superLight
            SurfaceStyle.Regular -> if (enabled) Color.Transparent else AppTheme.colors.gray.superLight
        }
    )
}
