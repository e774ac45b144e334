package load

import network.BaseUrl

/** What loading a prepared in-app checkout answers. */
sealed class LoadState

/** The checkout waits for its payment at [url]; the booking is [orderId]. */
data class LoadSuccess(val url: BaseUrl, val orderId: String, val isProviderBookingComplete: Boolean) : LoadState()

/** The booking service refused the checkout, with its [label] and [message]. */
data class LoadError(val label: String?, val message: String?) : LoadState()

/** The booking [orderId] is already paid: nothing is left to pay. */
data class AllLoadedState(val orderId: String) : LoadState()
