/*
 * Renders the info sheet as a single item inside an HtgSelectMenu: a full-width padded column with
 * an optional title in the strong title font, followed by the body text. The open flag and both
 * dismiss callbacks go straight to the menu. The body paragraph becomes an annotated string whose
 * click handler forwards a part's link value to onLinkClick.
 */
package app.infosheet

import androidx.compose.runtime.Composable
import app.mapping.HtgParagraph
import app.mapping.toCustomAnnotatedString
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import app.ui.modifier.HtgSelectMenu
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.foundation.getStrong

@Composable
internal fun InfoSheetScreen(
    title: String?,
    content: HtgParagraph,
    isOpen: Boolean,
    onLinkClick: (url: String) -> Unit,
    onDismissRequest: () -> Unit,
    onDismissed: () -> Unit,
) = HtgSelectMenu(
    isOpen = isOpen,
    onDismissRequest = onDismissRequest,
    onDismissed = onDismissed
) {
    item {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(HtgTheme.spacing.medium),
        ) {
            // A null title skips both the title text and the spacer after it, so the body starts
            // right at the top padding.
            title?.let {
                HtgText(
                    text = it,
                    style = HtgTheme.fonts.title.getStrong(),
                )
                HtgSpacer(height = HtgTheme.spacing.small)
            }
            // A click on a part with no link, or with a link whose value is null, does nothing.
            HtgText(
                text = content.toCustomAnnotatedString { part ->
                    part.link?.value?.let { onLinkClick(it) }
                },
                style = HtgTheme.fonts.body,
            )
        }
    }
}
