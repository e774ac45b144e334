/*
 * Turns a paragraph template with keyed parts into styled AnnotatedText by filling each part's
 * placeholder with content chosen by the part's type. The composable wrapper reads the five font
 * variations from the theme and caches the conversion. The ItemPrice variant first converts the
 * price into a paragraph and then takes the same path.
 */
package app.mapping

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.logging.CrashlyticsNonFatalHandler
import app.model.EmptyState
import app.model.ErrorState
import app.model.HtgModifier
import app.model.HtgModifiers
import app.price.ItemPrice
import app.model.LineBreakType
import app.model.SeparatorType
import app.model.StrongType
import app.model.SuccessType
import com.teldevo.sdk.SdkErrorCategory
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.placeholder
import theme.shared.annotatedstring.toLinkText
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.SearchState as FontVariation

fun HtgParagraph.toAnnotatedString(
    linkFontVariation: FontVariation,
    strongFontVariation: FontVariation,
    successFontVariation: FontVariation,
    warningFontVariation: FontVariation,
    errorFontVariation: FontVariation,
    onLinkClick: (part: HtgParagraph.HtgParagraphPart) -> Unit
): AnnotatedText {
    // Parts are applied in list order, and each placeholder call yields the text carried into the
    // next part.
    var result = AnnotatedText(template)
    for (part in parts) {
        when (part.type) {
            // Both modifier types become link text; a click hands the whole part, not just its
            // text, to onLinkClick.
            HtgModifier,
            HtgModifiers -> {
                result = result.placeholder(
                    key = part.key,
                    content = part.text.toLinkText(linkFontVariation) {
                        onLinkClick(part)
                    }
                )
            }

            StrongType,
            SuccessType,
            ErrorState,
            EmptyState -> {
                val style = when (part.type) {
                    StrongType -> strongFontVariation
                    SuccessType -> successFontVariation
                    ErrorState -> warningFontVariation
                    EmptyState -> errorFontVariation
                    else -> null
                }
                if (style != null) {
                    result = result.placeholder(
                        key = part.key,
                        content = AnnotatedText.Builder().run {
                            // The style is pushed before appending and popped in finally. This
                            // makes the span cover exactly the part text and keeps the builder's
                            // style stack balanced even if append throws.
                            val index = pushStyle(style.textStyle.toSpanStyle())
                            try {
                                append(part.text)
                            } finally {
                                pop(index)
                            }
                            toAnnotatedText()
                        }
                    )
                }
            }

            // Separators ignore the part text and always insert a single newline.
            SeparatorType -> {
                result = result.placeholder(
                    key = part.key,
                    content = AnnotatedText("\n")
                )
            }

            LineBreakType -> {
                result = result.placeholder(
                    key = part.key,
                    content = AnnotatedText(part.text)
                )
            }

            else -> {
                // Unknown types are reported as non-fatal and still filled with the plain part
                // text, so the paragraph renders without losing content.
                CrashlyticsNonFatalHandler.logNonFatal(
                    IllegalArgumentException("Unsupported paragraph part type!"),
                    SdkErrorCategory.general()
                )
                result = result.placeholder(
                    key = part.key,
                    content = AnnotatedText(part.text)
                )
            }
        }
    }
    return result
}

@Composable
fun HtgParagraph.toCustomAnnotatedString(
    onLinkClick: (part: HtgParagraph.HtgParagraphPart) -> Unit = {}
): AnnotatedText {
    val linkStyle = HtgTheme.fontVariations.link
    val strongStyle = HtgTheme.fontVariations.strong
    val successStyle = HtgTheme.fontVariations.success
    val warningStyle = HtgTheme.fontVariations.warning
    val errorStyle = HtgTheme.fontVariations.error
    // The result is recomputed only when the paragraph or one of the five styles changes.
    // onLinkClick is not a key, so the cached text keeps the callback captured at the last
    // rebuild.
    return remember(
        this,
        linkStyle,
        strongStyle,
        successStyle,
        warningStyle,
        errorStyle,
    ) {
        toAnnotatedString(
            linkFontVariation = linkStyle,
            strongFontVariation = strongStyle,
            successFontVariation = successStyle,
            warningFontVariation = warningStyle,
            errorFontVariation = errorStyle,
            onLinkClick = onLinkClick
        )
    }
}

@Composable
fun ItemPrice.toCustomAnnotatedString(
    onLinkClick: (part: HtgParagraph.HtgParagraphPart) -> Unit = {}
): AnnotatedText {
    // Uses the no-op click handler unless one is passed.
    return HtgParagraph.fromDto(this).toCustomAnnotatedString(onLinkClick)
}
