/*
 * Collector that updates the order fragment binding's insurance views for each insurance basket
 * item it receives.
 */
package com.teldevo.ui.screens.order

import android.view.View
import basket.BasketItem
import databinding.OrderFragmentBinding
import kotlinx.coroutines.flow.FlowCollector

class InsuranceVisibilityCollector(private val binding: OrderFragmentBinding): FlowCollector<BasketItem?>
{
	override suspend fun emit(value: BasketItem?) = updateInsuranceVisibility(value)

	private suspend fun updateInsuranceVisibility(item: BasketItem?) {
		// show / hide the insurance views and their separator
		binding.ofInsuranceSeparator.visibility = if(item !== null) View.VISIBLE else View.GONE
		binding.ofInsurance.visibility = if(item == null) View.GONE else View.VISIBLE
	}
}
