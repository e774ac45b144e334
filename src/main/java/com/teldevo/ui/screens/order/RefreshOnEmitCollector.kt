package com.teldevo.ui.screens.order

import kotlinx.coroutines.flow.FlowCollector

class RefreshOnEmitCollector(private val fragment: OrderFragment): FlowCollector<Boolean>
{
	/**
	 * The Boolean is ignored, so every emission, true or false, calls onInsuranceToggled.
	 */
	override suspend fun emit(value: Boolean) = refresh(value)

	private suspend fun refresh(value: Boolean) {
		fragment.viewModel.onInsuranceToggled()
	}
}
