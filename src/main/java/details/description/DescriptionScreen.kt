/*
 * Renders the description details screen from a State. The screen has a top bar with the title and
 * a back action, then a lazy column with the short-description block, the HTML body and one row
 * per list entry. Each private composable takes nullable strings and emits nothing for null, and
 * Description and ShortDescription also emit nothing for empty strings, so missing sections leave
 * no spacing behind. Data flows one way: DescriptionScreen reads the state fields, and its only
 * callback is onBackClick.
 */
package details.description

import android.text.Html
import android.text.Spanned
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.resources.R
import app.resources.WeatherIconMapper
import app.ui.modifier.HtgLazyColumn
import details.description.DescriptionViewModel.State
import resources.ResourceStrings
import androidx.compose.ui.res.painterResource
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.Divider
import ui.theme.component.HtgIcon
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.IconSize
import ui.theme.component.IconTint
import ui.theme.component.SpannedText
import ui.theme.component.TopBarLayout
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.rememberNormalScrollBehaviour
import ui.theme.stringResource

@Composable
private fun Description(
    text: String?,
) {
    // A null or empty text skips the whole block, including the trailing spacer.
    text?.ifEmpty { null }?.let {
        // Legacy mode separates block-level HTML elements with blank lines, and inline markup such
        // as bold or links survives as spans in the Spanned value passed to SpannedText.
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
    Row(
        modifier = Modifier.padding(vertical = HtgTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon?.run {
            // Icon names that cannot be resolved are skipped
            val iconImage = try {
                WeatherIconMapper.mapToIcon(this)
            } catch (e: Exception) {
                null
            }
            // The spacer only follows an icon that resolved, so the text starts flush when the
            // icon is null or unknown.
            iconImage?.let {
                HtgIcon(
                    painterResource(it),
                    IconSize.Small,
                    ui.theme.component.IconSet.Default,
                )
                HtgSpacer(width = HtgTheme.spacing.medium)
            }
        }
        // Unlike Description and ShortDescription, this does not filter empty strings: an empty
        // shortDescription still emits an HtgText with no visible text.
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
    // The credit line and divider only appear together with a short description, and a null or
    // empty one hides the whole block.
    shortDescription?.ifEmpty { null }?.let {
        HtgText(
            it,
            style = HtgTheme.typography.body,
        )
        HtgSpacer(height = HtgTheme.spacing.medium)
        // The credit caption is a string resource with the brand name filled in, resolved through
        // the current Context.
        HtgText(
            ResourceStrings.getStringWithBrandName(
                LocalContext.current, R.string.app_offer_description_summary_credit,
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
    val scrollBehavior = rememberNormalScrollBehaviour()
    TopBarLayout(
        elevation = 0.dp,
        title = state.title,
        scrollBehaviour = scrollBehavior,
        navigationIcon = TopBarNavigationIcon.back(onBackClick),
    ) {
        HtgLazyColumn(
            contentPadding = PaddingValues(horizontal = HtgTheme.spacing.medium),
        ) {
            addItem {
                // This spacer is emitted even when ShortDescription renders nothing, so the gap
                // under the top bar is always present.
                HtgSpacer(height = HtgTheme.spacing.medium)
                ShortDescription(
                    state.shortDescription,
                )
            }
            addItem {
                Description(
                    state.content,
                )
            }
            // Indices run from 0 to size minus 1, so state.list[index] stays in range for every
            // row.
            addItems(
                state.list.size,
                key = null,
                contentType = { null },
            ) { index ->
                val item = state.list[index]
                ListItem(
                    item.shortDescription,
                    item.wheatherIcon,
                )
            }
        }
    }
}
