/*
 * Supplies a reusable animated-content lambda that renders an integer count as a single line of
 * strong, inverted label text.
 */
package ui.theme.component

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import ui.theme.AppTheme
import ui.theme.foundation.getInverted
import ui.theme.foundation.getStrong
import ui.theme.component.HtgText as AppText

public object NotificationComposables {
    private object NotificationLambda {
        @Composable
        fun AnimatedContentScope.renderCount(
            data: Int,
        ) {
            val font = AppTheme.fonts.label
                .getStrong()
                .getInverted()
            AppText(
                text = data.toString(),
                style = font,
                maxLines = 1,
            )
        }
    }

    /**
     * The lambda is built once as an object property, so every caller gets the same instance. It
     * enters NotificationLambda's scope to reach the private extension function.
     */
    public val notificationLambda:
        @Composable AnimatedContentScope.(Int) -> Unit = { with(NotificationLambda) { renderCount(it) } }
}
