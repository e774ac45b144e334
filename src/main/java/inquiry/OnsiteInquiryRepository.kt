/*
 * Loads and submits onsite inquiry forms through BookingApi and turns failed responses into errors
 * on the returned Single. On both paths a failed result is logged under the inquiry error category
 * and thrown as a WsErrorException keyed "INQUIRY". A failed load is one that reports errors, and
 * a failed submit is one whose code is not "200". The exception wraps an IllegalArgumentException
 * that holds the offer or provider id and the response's code, label and message. Successful
 * results pass through unchanged.
 */
package inquiry

import booking.BookingApi
import com.teldevo.data.models.OnsiteInquiryFormResult
import com.teldevo.data.models.OnsiteInquiryFormSubmitResult
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.webservices.WsErrorException
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Single
import app.errors.logging.logException

class OnsiteInquiryRepository(
    private val bookingApi: BookingApi
) : InquiryRepository {

    /**
     * Sends the onsite type, the fixed web-service version and the exported search params. An
     * error result with no code is reported with the SHORTEST_HTTP_ERROR_CODE value instead.
     */
    override fun loadInquiryForm(providerOfferId: String, params: SearchParams): Single<OnsiteInquiryFormResult> {
        return bookingApi.getInquiryForm(providerOfferId, INQUIRY_TYPE_ONSITE, WS_VERSION, params.toExportMap())
            .map { result ->
                if (result.hasErrors()) {
                    val message = "Got error from inquiry endpoint: offerId - $providerOfferId, " +
                        "code - ${result.errorCode}, label - ${result.errorLabel}, " +
                        "message - ${result.errorMessage}"
                    val exception = IllegalArgumentException(message)
                    logException(exception, AppErrorCategory.inquiry())

                    // wrap repository exception with corresponding error
                    throw WsErrorException(
                        INQUIRY_KEY,
                        listOf(result.errorCode ?: SHORTEST_HTTP_ERROR_CODE),
                        exception
                    )
                } else {
                    result
                }
            }
    }

    override fun submitInquiryForm(providerId: String, formParams: Map<String, String>):
        Single<OnsiteInquiryFormSubmitResult> {
        return bookingApi.postInquiryForm(providerId, INQUIRY_TYPE_ONSITE, formParams)
            // consider result is error unless returned code is successful
            .map { result ->
                when (SUCCESS_LABEL_CODE) {
                    result.code -> result
                    else -> {
                        val message = "Got error from inquiry submit endpoint: providerId - $providerId, " +
                            "code - ${result.code}, label - ${result.label}, " +
                            "message - ${result.message}"
                        val exception = IllegalArgumentException(message)
                        logException(exception, AppErrorCategory.inquiry())

                        // wrap repository exception with corresponding error
                        throw WsErrorException(
                            INQUIRY_KEY,
                            result.message ?: RESULT_MESSAGE_FALLBACK,
                            exception
                        )
                    }
                }
            }
    }

    private companion object {
        const val INQUIRY_TYPE_ONSITE = "1"
        const val WS_VERSION = "1.0.0"
        const val INQUIRY_KEY = "INQUIRY"
        const val SHORTEST_HTTP_ERROR_CODE = "418"
        const val SUCCESS_LABEL_CODE = "200"
        const val RESULT_MESSAGE_FALLBACK = "unknown/unexpected result"
    }
}
