package app.banner

import androidx.compose.runtime.Composable
import app.insurance.banner.BannerState
import app.insurance.banner.BasketBannerUi

/** The add-on banner of the booking confirmation page. */
typealias LorroRixScreenBannerState = BannerState

/** Shows the add-on banner of [state]; nothing without one. */
@Composable
fun LorroRixScreenBanner(state: LorroRixScreenBannerState?) {
    if (state != null) BasketBannerUi(state, {})
}
