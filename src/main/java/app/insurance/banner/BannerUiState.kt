/*
 * Text and header data for the card banner; the formatter produces it for unconfirmed items.
 */
package app.insurance.banner

import theme.shared.annotatedstring.AnnotatedText

data class BannerUiState(
    val sectionTitle: String,
    val headerUiState: BannerHeaderUiState,
    val bodyTitle: String,
    val bodyPrice: String,
    val bodyContent: AnnotatedText?,
    val buttonTitle: String,
) : BannerState()
