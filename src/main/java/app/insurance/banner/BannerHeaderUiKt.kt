package app.insurance.banner

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn as AppColumn
import ui.modifier.ChainableModifier
import app.ui.modifier.appRow
import ui.icons.shieldCheckmark
import ui.modifier.background
import ui.modifier.height
import ui.theme.AppTheme
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.component.HtgText as AppText
import ui.theme.component.CardComposables
import ui.theme.component.ComponentSize
import ui.theme.component.IconSet
import ui.theme.component.SpacerModifier
import ui.vector.toIconProvider

@Composable
fun BannerHeaderUi(state: BannerHeaderUiState) {
    // Full-height row on the palette background, padded by the theme's content padding.
    appRow(
        modifier = ChainableModifier
            .height()
            .background(
                color = AppTheme.colors.palette().background()
            )
            .padding(
                AppTheme.spacing.contentPadding()
            )
    ) {
        // Left side
        AppColumn {
            // Title
            AppText(
                text = state.title,
                style = AppTheme.fonts.headline()
            )

            // Separates the title from the subtitle row below it.
            AppSpacer(
                verticalSpace = AppTheme.spacing.titleGap()
            )

            appRow {
                // Subtitle
                AppText(
                    text = state.subtitle,
                    style = AppTheme.fonts.body()
                )
                AppSpacer(
                    horizontalSpace = AppTheme.spacing.iconGap()
                )
                // Unspecified size and default icon set, unlike the sized, accent-tinted shield at
                // the end of the row.
                CardComposables.AppIcon(
                    iconProvider = state.subtitleIcon,
                    size = ComponentSize.Unspecified,
                    iconSet = IconSet.Default,
                )
            }
        }

        // The weighted spacer takes all leftover width, pushing the shield icon to the end of the
        // row.
        AppSpacer(
            modifier = SpacerModifier.weight(1f)
        )

        CardComposables.AppIcon(
            iconProvider = AppTheme.icons.shieldCheckmark.toIconProvider(),
            size = ComponentSize.CustomDp(
                dp = AppTheme.spacing.iconSize()
            ),
            iconSet = IconSet.Tinted(
                tint = AppTheme.colors.palette().accent()
            )
        )
    }
}
