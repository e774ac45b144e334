/*
 * Turns a string with bold tags into styled text, rebuilt only when the string changes.
 */
package app.mapping

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import theme.shared.annotatedstring.AnnotatedText

/** Text whose `<b>…</b>` parts (e.g. the typed part of a suggestion) are shown bold. */
@Composable
fun String.rememberAnnotatedStringFromBlock(): AnnotatedText = remember(this) {
    val builder = AnnotatedText.Builder()
    // Example: "ber<b>lin</b> city" splits into "ber" and "lin</b> city", giving plain "ber", bold
    // "lin", plain " city"; a part lacking "</b>" is bold to its end.
    split("<b>").forEachIndexed { index, part ->
        if (index == 0) {
            builder.append(part)
        } else {
            val bold = builder.pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
            builder.append(part.substringBefore("</b>"))
            builder.pop(bold)
            builder.append(part.substringAfter("</b>", ""))
        }
    }
    builder.toAnnotatedText()
}
