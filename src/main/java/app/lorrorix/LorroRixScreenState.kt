/*
 * Bundles the review view-model state, the timeline price state and an optional banner state into
 * one value that the screen renders.
 */
package app.lorrorix

import app.insurance.banner.BannerState
import ui.shared.composition.HtgTimelinePriceState

data class LorroRixScreenState(
    val lorroRixViewModelState: ScreenReview.LorroRixViewModelState,
    val htgTimelinePriceState: HtgTimelinePriceState,
    val bannerUiState: BannerState?
)
