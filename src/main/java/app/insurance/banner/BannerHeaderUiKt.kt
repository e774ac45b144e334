/*
 * Draws a full-width banner row on the theme's primary background. On the left, a column shows the
 * title above a row holding the subtitle and its icon; on the right sits a fixed shield-checkmark
 * icon. The text and the subtitle icon come from BannerHeaderUiState, while colors, fonts and
 * spacing come from AppTheme.
 */
package app.insurance.banner

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn as AppColumn
import ui.modifier.ChainableModifier
import app.ui.modifier.HtgRow
import androidx.compose.ui.res.painterResource
import app.resources.DrawableRes
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.theme.component.HtgIcon
import ui.modifier.background
import ui.theme.AppTheme
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.component.HtgText as AppText
import ui.theme.component.ComponentSize
import ui.theme.component.IconSet
import ui.theme.component.SpacerModifier

@Composable
fun BannerHeaderUi(state: BannerHeaderUiState) {
    HtgRow(
        modifier = ChainableModifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.background.primary
            )
            .padding(
                AppTheme.spacing.medium
            )
    ) {
        // Left side
        AppColumn {
            // Title
            AppText(
                text = state.title,
                style = AppTheme.fonts.headline
            )

            AppSpacer(
                height = AppTheme.spacing.extraSmall
            )

            HtgRow {
                // Subtitle
                AppText(
                    text = state.subtitle,
                    style = AppTheme.fonts.body
                )
                AppSpacer(
                    width = AppTheme.spacing.iconGap
                )
                HtgIcon(
                    icon = state.subtitleIcon,
                    size = ComponentSize.Medium16,
                    tint = IconSet.Default,
                )
            }
        }

        // The weight(1f) spacer takes all leftover width in the row, so the shield icon stays at
        // the far end however short the text is.
        AppSpacer(
            modifier = SpacerModifier.weight(1f)
        )

        // The shield's size comes from the theme's large spacing value and its tint is the
        // secondary text color, unlike the subtitle icon, which uses the default tint.
        HtgIcon(
            icon = painterResource(DrawableRes.ic_shield_checkmark),
            size = ComponentSize.Custom(
                dp = AppTheme.spacing.large
            ),
            tint = IconSet.Solid(
                color = AppTheme.colors.text.secondary
            )
        )
    }
}
