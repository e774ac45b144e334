/*
 * Holds a globally shared, reassignable composable, run in an AnimatedContentScope, that renders a
 * search header title from an AnnotatedText.
 */
package ui.shared.composition

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.TextModifier
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.theme.component.HtgText as HtgTextAnnotatedDefaults

object SearchHeaderComposables {

        /**
         * Draws the title's annotatedString on one line at full width with medium vertical
         * padding; reassigning this var changes every later header render.
         */
        var cachedComposable: @Composable AnimatedContentScope.(AnnotatedText) -> Unit = { title ->
            HtgTextAnnotatedDefaults(
                text = title.annotatedString,
                modifier = TextModifier
                    .fillMaxWidth()
                    .padding(vertical = HtgTheme.spacing.medium),
                maxLines = 1
            )
        }
}
