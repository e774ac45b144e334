/*
 * Shows a scrollable rewards FAQ page under a top bar with a back action, as a vertical list of
 * five question blocks. Every block is drawn by InfoTextBlock, which stacks a bold title, a body
 * description and optional extra content, with medium spacing around each. Every title,
 * description and extra paragraph goes through ResourceStrings.getStringWithBrandName before it is
 * shown. EligibleHomeBlock supplies the one block whose extra content is a divider and two images
 * rather than text. The scroll position lives in a remembered list state.
 */
package rewards.faq

import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.resources.StringResources
import resources.ResourceStrings
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.ModifierImpl
import app.resources.R
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import ui.modifier.then
import ui.theme.HtgResources
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText as htgText
import ui.theme.component.TopBarNavigationIcon
import ui.shared.composition.CompositionTopBarLayout
import ui.theme.foundation.getStrong

@Composable
fun RewardsFaqScreen(
    onBackClick: () -> Unit
) {
    // The list state is remembered, so the scroll offset survives recomposition for as long as the
    // screen stays in composition.
    val scrollState = rememberLazyListState()
    // onBackClick is wired only to the top bar's back icon; the screen takes no other callbacks.
    CompositionTopBarLayout(
        title = HtgResources.stringResource(StringResources.app_rewards_faq_screen_title),
        navigationStyle = TopBarNavigationIcon.back(onBackClick),
    ) {
        // The medium top padding keeps the first block clear of the top bar; the padding is joined
        // onto ModifierImpl through then.
        HtgLazyColumn(
            modifier = ModifierImpl.then<ModifierImpl>(Modifier.padding(top = HtgTheme.spacing.medium)),
            state = scrollState
        ) {
            // Items are added in this sequence: how it works, how to apply, eligible homes, payout
            // and cannot enter.
            addItem {
                InfoTextBlock(
                    title = HtgResources.stringResource(StringResources.app_rewards_faq_how_it_works_title),
                    description = HtgResources.stringResource(StringResources.app_rewards_faq_how_it_works_description)
                )
            }
            addItem {
                // The extra content here, and in the payout and cannot-enter blocks, is one more
                // body-styled paragraph drawn after the description, so these blocks show three
                // texts. That paragraph is not handled by InfoTextBlock, so it calls
                // getStringWithBrandName itself.
                InfoTextBlock(
                    title = HtgResources.stringResource(StringResources.app_rewards_faq_how_to_apply_title),
                    description = HtgResources.stringResource(StringResources.app_rewards_faq_how_to_apply_description),
                    content = {
                        htgText(
                            ResourceStrings.getStringWithBrandName(
                                HtgResources.stringResource(StringResources.app_rewards_faq_cannot_apply_description)
                            ),
                            style = HtgTheme.fonts.body
                        )
                    }
                )
            }
            addItem { EligibleHomeBlock() }
            addItem {
                InfoTextBlock(
                    title = HtgResources.stringResource(StringResources.app_rewards_faq_payout_title),
                    description = HtgResources.stringResource(StringResources.app_rewards_faq_payout_description),
                    content = {
                        htgText(
                            ResourceStrings.getStringWithBrandName(
                                HtgResources.stringResource(StringResources.app_rewards_faq_payout_description_2)
                            ),
                            style = HtgTheme.fonts.body
                        )
                    }
                )
            }
            addItem {
                InfoTextBlock(
                    title = HtgResources.stringResource(StringResources.app_rewards_faq_cannot_enter_title),
                    description = HtgResources.stringResource(StringResources.app_rewards_faq_cannot_enter_description),
                    content = {
                        htgText(
                            ResourceStrings.getStringWithBrandName(
                                HtgResources.stringResource(StringResources.app_rewards_faq_cannot_enter_description_2)
                            ),
                            style = HtgTheme.fonts.body
                        )
                    }
                )
            }
        }
    }
}

/**
 * This is the only block with non-text extras. A null contentDescription makes accessibility
 * services skip both images, and FillWidth scales each image to the column's width while keeping
 * its aspect ratio.
 */
@Composable
private fun EligibleHomeBlock() = InfoTextBlock(
    title = HtgResources.stringResource(StringResources.app_rewards_faq_how_to_find_title),
    description = HtgResources.stringResource(StringResources.app_rewards_faq_how_to_find_description),
    content = {
        HorizontalDivider()
        HtgSpacer(height = HtgTheme.spacing.medium)
        Image(
            painter = painterResource(R.drawable.rewards_faq_find_free_home_1),
            contentDescription = null,
            contentScale = ContentScale.FillWidth
        )
        HtgSpacer(height = HtgTheme.spacing.medium)
        Image(
            painter = painterResource(R.drawable.rewards_faq_find_free_home_2),
            contentDescription = null,
            contentScale = ContentScale.FillWidth
        )
    }
)

/**
 * Content runs inside HtgColumnScope after the last spacer, so with the default empty lambda a
 * block ends in a spacer.
 */
@Composable
private fun InfoTextBlock(
    title: String,
    description: String,
    content: @Composable HtgColumnScope.() -> Unit = {}
) {
    HtgColumn {
        HtgSpacer(height = HtgTheme.spacing.medium)
        // Brand-name handling is applied here to both title and description, so callers pass the
        // raw resource strings. The title uses the strong variant of the body font.
        htgText(ResourceStrings.getStringWithBrandName(title), style = HtgTheme.fonts.body.getStrong())
        HtgSpacer(height = HtgTheme.spacing.medium)
        htgText(ResourceStrings.getStringWithBrandName(description), style = HtgTheme.fonts.body)
        HtgSpacer(height = HtgTheme.spacing.medium)
        content()
    }
}
