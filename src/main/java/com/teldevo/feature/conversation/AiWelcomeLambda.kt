/*
 * Renders an AiWelcome as selectable body text with medium padding, with the text content built
 * from the welcome by buildWelcomeMessage.
 */
package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import app.ui.modifier.TextSelectionContainer as HtgSelectionContainer
import ui.modifier.padding
import com.teldevo.feature.conversation.ConversationContract.AiWelcome
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgText as HtgTextAnnotatedDefaults
import ui.theme.component.ModifierBuilder

internal class AiWelcomeLambda(
    private val welcome: AiWelcome,
) {
    @Composable
    fun invoke() {
        HtgSelectionContainer {
            // Arguments are positional: the built message, then the padded modifier, then the body
            // font style.
            HtgTextAnnotatedDefaults(
                buildWelcomeMessage(welcome),
                ModifierBuilder.instance
                    .padding(HtgTheme.spacing.medium),
                HtgTheme.fonts.body,
            )
        }
    }
}
