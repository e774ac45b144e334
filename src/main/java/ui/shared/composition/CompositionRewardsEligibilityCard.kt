/*
 * Wraps the content from RewardsEligibilityComposables in an AppRow, using the caller's modifier
 * and passing it the row scope.
 */
package ui.shared.composition

import androidx.compose.runtime.Composable
import app.ui.modifier.AppModifier
import app.ui.modifier.AppRow

@Composable
fun CompositionRewardsEligibilityCard(htgRowModifier: AppModifier) {
    AppRow(
        modifier = htgRowModifier
    ) {
        RewardsEligibilityComposables.cachedComposable(this)
    }
}
