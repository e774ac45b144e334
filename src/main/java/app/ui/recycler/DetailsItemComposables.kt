/*
 * Holds a composable lambda that draws the rewards eligibility card on the theme's card background
 * with medium horizontal padding.
 */
package app.ui.recycler

import androidx.compose.runtime.Composable
import app.ui.modifier.AppModifier
import ui.shared.composition.CompositionRewardsEligibilityCard
import ui.theme.AppTheme

object DetailsItemComposables {
    val detailsItemLambda: @Composable () -> Unit = {
        CompositionRewardsEligibilityCard(
            with(AppModifier) {
                AppModifier
                    .background(AppTheme.colors.card.background)
                    .paddingSymmetric(horizontal = AppTheme.spacing.medium)
            },
        )
    }
}
