package ui.shared.composition

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * What [CompositionTimelinePrice] shows: the total [price], the rows of the price breakdown as
 * (title, amount) pairs, and the payment timeline as (label, amount) pairs, of which the step at
 * [currentStep] is the current one.
 */
@Immutable
data class HtgTimelinePriceState(
    val price: MapMarkers,
    val priceRows: ImmutableList<Pair<String, String>> = persistentListOf(),
    val timelineSteps: ImmutableList<Pair<String, String?>> = persistentListOf(),
    val currentStep: Int = 0,
)
