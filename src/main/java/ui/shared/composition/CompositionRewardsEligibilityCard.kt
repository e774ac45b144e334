package ui.shared.composition

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgModifier
import app.ui.modifier.HtgRow

/**
 * Only places the rewards eligibility content in a row that uses the caller's modifier.
 */
@Composable
fun CompositionRewardsEligibilityCard(htgRowModifier: HtgModifier) {
    HtgRow(
        modifier = htgRowModifier
    ) {
        RewardsEligibilityComposables()
    }
}
