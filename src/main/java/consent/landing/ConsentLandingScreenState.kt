/*
 * Texts and flags ConsentLandingScreen draws; a null secondCtaLabel hides the second button.
 */
package consent.landing

import theme.shared.annotatedstring.AnnotatedText

data class ConsentLandingScreenState(
    val title: String,
    val description: AnnotatedText,
    val mainCtaLabel: String,
    val secondCtaLabel: String?,
    val isFromEu: Boolean,
)
