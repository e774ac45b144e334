/*
 * Shows the basket insurance banner in Compose and sends its action to the fragment view model's
 * insurance checkout opener.
 */
package com.teldevo.ui.screens.order

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.insurance.banner.BannerState
import app.insurance.banner.BasketBannerUi
import app.ui.modifier.BoxScopeWrapper

class InsuranceBoxContent(private val banner: BannerState, private val fragment: OrderFragment) {
    // here is the rendering of composable happens
    @Composable
    fun renderInsuranceContent(box: BoxScopeWrapper) {
        // remember keeps one bound method reference across recompositions rather than creating a
        // new one each time.
        BasketBannerUi(banner, remember { fragment.viewModel::openInsuranceCheckout })
    }
}
