package checkout

import app.errors.ErrorCode
import app.errors.ModuleLogger
import api.DetailsApi
import com.teldevo.sdk.model.error.ModelError
import com.teldevo.shared.common.search.SearchParams
import eventparams.OfferImpressionParams
import kotlinx.coroutines.rx2.await
import load.AllLoadedState
import load.LoadError
import load.LoadState
import load.LoadSuccess
import network.BaseUrl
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

    /** Loads the checkout prepared last; [prepareCheckout] comes first. */
    fun getCheckout(): CheckoutLoad {
        val id = checkNotNull(checkoutId) { "No checkout prepared" }
        return CheckoutLoad { detailsApi.getCheckout(id).await().toLoadState() }
    }

    /** The form of the checkout prepared last, for the stay of [params]. */
    suspend fun getForm(params: SearchParams): CheckoutFormAnswer =
        detailsApi.getCheckoutForm(checkNotNull(checkoutId) { "No checkout prepared" }, params.toExportMap()).await()

    /** Books the checkout prepared last with the guest's [fields] for the stay of [params]. */
    suspend fun book(fields: Map<String, String>, params: SearchParams): BookingAnswer =
        detailsApi.book(checkNotNull(checkoutId) { "No checkout prepared" }, params.toExportMap() + fields).await()

    /** The booking service's checkout form: the offer, the stay and its price, the guest's [fields], the [paymentMethods], the [terms]. */
    data class CheckoutFormAnswer(
        val checkoutId: String,
        val title: String,
        val location: String?,
        val image: String?,
        val imageCount: Int,
        val arrival: String?,
        val nights: Int,
        val adults: Int,
        val currency: String,
        val pricePerNight: Double,
        val total: Double,
        val fields: List<Field>,
        val paymentMethods: List<checkout.form.FormOption>,
        val terms: String?,
    ) {
        data class Field(val key: String, val required: Boolean, val pattern: String?)
    }

    /** The booking made ([orderId]), or what is wrong with each field sent ([errors], by key). */
    data class BookingAnswer(val orderId: String?, val errors: Map<String, String>?)

    /** Loading of a prepared checkout. */
    fun interface CheckoutLoad {
        suspend fun load(): LoadState
    }

    /** The booking service's state of a checkout: refused ([label], [message]), paid, or waiting at its payment [url]. */
    data class CheckoutState(
        val orderId: String,
        val url: String?,
        val paid: Boolean,
        val providerBookingComplete: Boolean,
        val label: String?,
        val message: String?,
    ) {
        fun toLoadState(): LoadState = when {
            label != null -> LoadError(label, message)
            paid -> AllLoadedState(orderId)
            url == null -> LoadError(null, "No payment page for $orderId")
            else -> LoadSuccess(BaseUrl(url), orderId, providerBookingComplete)
        }
    }
}
