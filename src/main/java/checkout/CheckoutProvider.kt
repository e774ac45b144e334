package checkout

import app.errors.ErrorCode
import app.errors.ModuleLogger
import api.DetailsApi
import com.teldevo.sdk.model.error.ModelError
import com.teldevo.shared.common.search.SearchParams
import eventparams.OfferImpressionParams
import kotlinx.coroutines.rx2.await
import retrofit2.HttpException
import tracking.ClickoutTrackingContext

/**
 * Opens the in-app checkout of an offer with the booking service, which answers with the
 * checkout's id ([checkoutId]); the checkout screens go on from there.
 */
class CheckoutProvider(private val detailsApi: DetailsApi) {

    /** The checkout prepared last; null before the first one. */
    var checkoutId: String? = null
        private set

    /**
     * Prepares the checkout of the offer [offerId] at the provider's [accommodationLink] for the
     * stay of [params]; throws a [ModelError] when the booking service refuses it.
     */
    suspend fun prepareCheckout(
        offerId: String?,
        accommodationLink: String,
        params: SearchParams,
        impressionParams: OfferImpressionParams,
        trackingContext: ClickoutTrackingContext,
    ) {
        val answer = try {
            detailsApi.prepareCheckout(offerId.orEmpty(), accommodationLink, params.toExportMap()).await()
        } catch (e: HttpException) {
            throw ModelError(
                ErrorCode(e.code().toString()), ModuleLogger("checkout"),
                "The checkout of $offerId (${impressionParams.providerName}, ${trackingContext.params.size} search params) was refused", e,
            )
        }
        checkoutId = answer.checkoutId
    }

    /** The booking service's answer to a prepared checkout. */
    data class PreparedCheckout(val checkoutId: String)
}
