package brilara

import theme.shared.annotatedstring.AnnotatedText
import icons.IconProvider

/**
 * Fully resolved display values; body keeps annotations for styled text.
 */
data class SuccessScreenState(
    val title: String,
    val subtitle: String,
    val body: AnnotatedText,
    val providerIcon: IconProvider,
    val buttonText: String,
)
