package details.description

import android.text.Html
import android.text.Spanned
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.localization.ResourceStrings
import app.resources.R
import app.resources.WeatherIconMapper
import details.description.DescriptionViewModel.State
import ui.components.ComponentModifier
import ui.theme.component.Divider
import ui.components.HtgIcon
import ui.components.HtgSpacer
import ui.components.HtgText
import ui.components.HtgTopBarLayout
import ui.components.IconSize
import ui.components.IconTint
import ui.components.NavigationButton
import ui.theme.component.SpannedText
import ui.components.rememberTopBarScrollBehavior
import ui.components.screenModifier
import ui.icons.resolveIcon
import ui.layout.HtgLazyColumn
import app.ui.modifier.HtgRow
import ui.layout.LazyColumnModifier
import ui.layout.RowModifier
import ui.layout.items
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource

@Composable
private fun Description(
    text: String?,
) {
    // Empty text counts as absent, so nothing is parsed and no trailing spacer is left behind.
    text?.ifEmpty { null }?.let {
        val descriptionContent: Spanned = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
        SpannedText(
            descriptionContent,
            style = HtgTheme.typography.body,
        )
        HtgSpacer(height = HtgTheme.spacing.medium)
    }
}

@Composable
private fun ListItem(
    shortDescription: String?,
    icon: String?,
) {
    HtgRow(
        modifier = with(RowModifier) {
            padding(vertical = HtgTheme.spacing.small)
        },
    ) {
        icon?.run {
            // Icon names that cannot be resolved are skipped
            val iconImage = try {
                resolveIcon(WeatherIconMapper.mapToIcon(this))
            } catch (e: Exception) {
                null
            }
            // The spacer is only added next to a shown icon, so text without an icon starts at the
            // row edge.
            iconImage?.let {
                HtgIcon(
                    it,
                    IconSize.Small,
                    IconTint.Default,
                    modifier = ComponentModifier.align(Alignment.CenterVertically),
                )
                HtgSpacer(width = HtgTheme.spacing.medium)
            }
        }
        // A row can end up empty when the icon fails to resolve and there is no short description.
        shortDescription?.run {
            HtgText(
                this,
                style = HtgTheme.typography.body,
            )
        }
    }
}

@Composable
private fun ShortDescription(
    shortDescription: String?,
) {
    // An empty short description drops the whole block, including the credit caption and divider.
    shortDescription?.ifEmpty { null }?.let {
        HtgText(
            it,
            style = HtgTheme.typography.body,
        )
        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgText(
            ResourceStrings.getStringWithBrandName(
                stringResource(R.string.app_offer_description_summary_credit),
            ),
            style = HtgTheme.typography.caption,
        )
        HtgSpacer(height = HtgTheme.spacing.medium)
        Divider()
        HtgSpacer(height = HtgTheme.spacing.medium)
    }
}

@Composable
fun DescriptionScreen(
    state: State,
    onBackClick: () -> Unit,
) {
    // One behavior instance drives both the top bar and the screen modifier so they react to the
    // same scroll.
    val scrollBehavior = rememberTopBarScrollBehavior()
    HtgTopBarLayout(
        title = state.title,
        scrollBehavior = scrollBehavior,
        navigationButton = NavigationButton.normal(onBackClick),
        modifier = scrollBehavior.screenModifier(),
    ) {
        HtgLazyColumn(
            modifier = with(LazyColumnModifier) {
                then(fillMaxWidth().padding(horizontal = HtgTheme.spacing.medium))
            },
        ) {
            // The top spacer sits outside ShortDescription so the list keeps its top gap even when
            // that block is skipped.
            item {
                HtgSpacer(height = HtgTheme.spacing.medium)
                ShortDescription(
                    state.shortDescription,
                )
            }
            item {
                Description(
                    state.content,
                )
            }
            items(
                state.list,
            ) { item ->
                ListItem(
                    item.shortDescription,
                    item.wheatherIcon,
                )
            }
        }
    }
}
