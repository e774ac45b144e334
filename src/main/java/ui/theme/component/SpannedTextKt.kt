/*
 * Shows an Android Spanned in Compose by hosting a TextView. On each update it copies the
 * ThemeFont's size, color, line spacing, font, link color and alignment onto the view, and link
 * taps go through LinkClickMovementMethod to onLinkClick.
 */
package ui.theme.component

import android.text.Spanned
import android.view.Gravity
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.compose.theme.textUnitToPx
import ui.modifier.extractModifier
import ui.theme.foundation.LocalDefaultTextStyle
import ui.theme.foundation.ThemeFont
import ui.theme.foundation.getLink

@Composable
fun SpannedText(
    spanned: Spanned,
    modifier: SpannedTextModifier = SpannedTextModifier,
    style: ThemeFont = LocalDefaultTextStyle.current,
    selectable: Boolean = false,
    onLinkClick: (String) -> Boolean = { false }
) {
    // Extra spacing is line height minus font size, converted to pixels, e.g. 20.sp height and
    // 14.sp size adds 6.sp per line while the multiplier stays 1.
    val lineSpacingPx =
        textUnitToPx((style.lineHeight.value - style.fontSize.value).sp)
    val linkColor = style.getLink().color.toArgb()

    AndroidView(
        factory = { context ->
            TextView(context).apply {
                // Turned off so the theme's line height is not enlarged by the font's own top and
                // bottom padding.
                includeFontPadding = false
            }
        },
        modifier = extractModifier(modifier),
        update = { textView ->
            textView.text = spanned
            textView.textSize = style.fontSize.value
            textView.setTextColor(style.color.toArgb())
            textView.setLineSpacing(lineSpacingPx, 1f)

            val font = style.font as? ResourceFont
            if (font != null) {
                // Only a ResourceFont is applied, and any other font type leaves the TextView's
                // current typeface unchanged.
                textView.typeface = textView.context.resources.getFont(font.resId)
            }

            textView.setLinkTextColor(linkColor)
            textView.setTextIsSelectable(selectable)
            textView.gravity = when (style.toTextStyle().textAlign) {
                TextAlign.Center -> Gravity.CENTER
                TextAlign.End -> Gravity.END
                else -> Gravity.START
            }
            textView.movementMethod = LinkClickMovementMethod(onLinkClick)
        })
}
