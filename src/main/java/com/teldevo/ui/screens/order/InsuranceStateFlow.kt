/*
 * Maps each source order state to its nullable insurance basket item; collecting this flow
 * collects the source.
 */
package com.teldevo.ui.screens.order

import basket.BasketItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InsuranceStateFlow(private val source: Flow<OrderViewModel.State>): Flow<BasketItem?>
{
	override suspend fun collect(collector: FlowCollector<BasketItem?>) =
		source.collect { state -> collector.emit(state.insuranceBasket) }
}
