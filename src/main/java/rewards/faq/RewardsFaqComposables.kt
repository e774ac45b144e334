/*
 * Keeps the rewards FAQ screen's composable content as lambdas stored on one object. Four
 * list-item lambdas each pass a title and description string resource pair to infoTextBlockEntry,
 * and dividerItemLambda renders eligibleHomeBlockEntry. infoTextBlockLambda draws a rounded box
 * whose content is htgBoxLambda, the eligibility card, followed by a spacer.
 * faqScreenPreviewLambda renders rewardsFaqScreen with a no-op click action.
 */
package rewards.faq

import androidx.compose.runtime.Composable
import app.resources.StringResources
import app.ui.modifier.BoxScopeWrapper
import ui.modifier.ChainableModifier
import app.ui.modifier.ColumnScopeWrapper
import app.ui.modifier.HtgBox
import app.ui.modifier.LazyItemScope2
import app.ui.modifier.ModifierImpl
import ui.shared.composition.CompositionRewardsEligibilityCard
import ui.theme.AppTheme
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.foundation.roundedShape
import ui.theme.stringResource

// Composable lambdas used by the rewards FAQ screen.
internal object RewardsFaqComposables {
    /**
     * htgBoxLambda is declared further down, which works because it is read only when this lambda
     * runs, after the object has initialized every property. The trailing spacer adds medium
     * spacing below the box in the column.
     */
    val infoTextBlockLambda: @Composable ColumnScopeWrapper.() -> Unit = {
        HtgBox(
            modifier = with(ModifierImpl) {
                // Inside with(ModifierImpl), the background and padding calls resolve against
                // ModifierImpl.
                ModifierImpl
                    .background(
                        color = AppTheme.colors.background.secondary,
                        shape = roundedShape(AppTheme.shapes.medium),
                    )
                    .padding(
                        horizontal = AppTheme.spacing.medium,
                        vertical = AppTheme.spacing.small,
                    )
            },
            content = htgBoxLambda,
        )

        AppSpacer(
            height = AppTheme.spacing.medium,
        )
    }

    /**
     * Renders nothing, for a ColumnScopeWrapper slot that must be filled but should show no block.
     */
    val emptyInfoTextBlockLambda: @Composable (ColumnScopeWrapper.() -> Unit) = {
    }

    val howItWorksItemLambda: @Composable (LazyItemScope2.() -> Unit) = {
        infoTextBlockEntry(
            titleText = stringResource(StringResources.app_rewards_faq_how_it_works_title),
            description = stringResource(StringResources.app_rewards_faq_how_it_works_description),
        )
    }

    /**
     * Unlike the other item lambdas, this one shows no strings and delegates to
     * eligibleHomeBlockEntry.
     */
    val dividerItemLambda: @Composable (LazyItemScope2.() -> Unit) = {
        eligibleHomeBlockEntry()
    }

    val howToApplyItemLambda: @Composable (LazyItemScope2.() -> Unit) = {
        infoTextBlockEntry(
            titleText = stringResource(StringResources.app_rewards_faq_how_to_apply_title),
            description = stringResource(StringResources.app_rewards_faq_how_to_apply_description),
        )
    }

    val payoutItemLambda: @Composable (LazyItemScope2.() -> Unit) = {
        infoTextBlockEntry(
            titleText = stringResource(StringResources.app_rewards_faq_when_will_be_payed_out_title),
            description = stringResource(StringResources.app_rewards_faq_when_will_be_payed_out_description),
        )
    }

    val cannotEnterVoucherItemLambda: @Composable (LazyItemScope2.() -> Unit) = {
        infoTextBlockEntry(
            titleText = stringResource(StringResources.app_rewards_faq_cannot_enter_voucher_title),
            description = stringResource(StringResources.app_rewards_faq_cannot_enter_voucher_description),
        )
    }

    /**
     * The card uses the primary background, nested inside the secondary-coloured box from
     * infoTextBlockLambda, with medium padding on every side.
     */
    val htgBoxLambda: @Composable (BoxScopeWrapper.() -> Unit) = {
        CompositionRewardsEligibilityCard(
            modifier = with(ChainableModifier) {
                ChainableModifier
                    .background(
                        color = AppTheme.colors.background.primary,
                        shape = roundedShape(AppTheme.shapes.medium),
                    )
                    .padding(
                        all = AppTheme.spacing.medium,
                    )
            },
        )
    }

    /**
     * An empty descriptionClickAction lets the preview render without wiring any handler.
     */
    val faqScreenPreviewLambda: @Composable () -> Unit = {
        rewardsFaqScreen(
            descriptionClickAction = {},
        )
    }
}
