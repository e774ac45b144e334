/*
 * Holds the finished texts and icon the success screen draws, needing no further formatting.
 */
package brilara

import theme.shared.annotatedstring.AnnotatedText
import androidx.compose.ui.graphics.painter.Painter

data class SuccessScreenState(
    val title: String,
    val subtitle: String,
    val body: AnnotatedText,
    val providerIcon: Painter,
    val buttonText: String,
)
