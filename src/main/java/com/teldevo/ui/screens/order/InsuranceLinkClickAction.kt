/*
 * Passes a clicked insurance paragraph part to the order view model unchanged.
 */
package com.teldevo.ui.screens.order

import app.mapping.HtgParagraph

class InsuranceLinkClickAction(private val viewModel: OrderViewModel) {
	// wraps OrderViewModel's insurance link action
	fun handleInsuranceLink(link: HtgParagraph.HtgParagraphPart) = viewModel.onInsuranceLinkClick(link)
}
