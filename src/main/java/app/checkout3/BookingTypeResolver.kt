/*
 * Decides how a click-out on an offer is handled and returns a ClickOutOutcome for the router.
 * `resolve` picks the offer's booking type and checks the remote-config feature flags, then hands
 * off to `inquiry` or `nativeCheckout`. Those two do suspending preparation work before committing
 * to an outcome. Every failure in them is logged under the click-out error category and downgraded
 * to a browser outcome rather than thrown, except coroutine cancellation and any non-`ModelError`
 * exception from `prepareCheckout`. The class keeps no state of its own beyond its injected
 * collaborators.
 */
package app.checkout3

import checkout.CheckoutProvider
import com.teldevo.logging.AppErrorCategory
import com.teldevo.sdk.model.error.ModelError
import com.teldevo.shared.common.model.ClickOutInfo
import app.errors.logging.logException
import app.config.keys.AppFeature
import inquiry.OnsiteInquiryService
import inquiryfields.InquiryFieldsValidator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.rx2.await
import clickout.ClickOutUriGenerator
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import tracking.ClickoutTrackingContext
import eventparams.OfferImpressionParams

class BookingTypeResolver(
    private val remoteConfig: RemoteConfig,
    private val onsiteInquiry: OnsiteInquiryService,
    private val checkoutProvider: CheckoutProvider,
) {

    private fun getInAppBrowserType() = ClickOutOutcome.IN_APP_BROWSER

    /**
     * Returns NATIVE_CHECKOUT only after `prepareCheckout` completes without throwing. Missing
     * input or a `ModelError` gives NATIVE_CHECKOUT_FAILBACK, which the router turns into failure
     * tracking plus a browser tab.
     */
    private suspend fun nativeCheckout(clickInfo: ClickOutInfo): ClickOutOutcome {
        val params = clickInfo.params
        val accommodationLink = ClickOutUriGenerator.extractLink(clickInfo.uri)
        // An empty extracted link is rejected the same as a missing one, so `prepareCheckout`
        // never receives a blank link.
        if (params == null || accommodationLink == null || accommodationLink.isEmpty()) {
            logException(
                IllegalArgumentException("Missing params to handle native checkout"),
                AppErrorCategory.clickOut
            )
            return ClickOutOutcome.NATIVE_CHECKOUT_FAILBACK
        }
        try {
            checkoutProvider.prepareCheckout(
                clickInfo.offer.idForDetails,
                accommodationLink,
                params,
                OfferImpressionParams.fromOffer(clickInfo.offer, clickInfo.position),
                ClickoutTrackingContext.from(clickInfo.searchTrackingContext)
            )
        } catch (e: ModelError) {
            // A failed checkout preparation falls back to the browser flow
            logException(e, AppErrorCategory.clickOut)
            return ClickOutOutcome.NATIVE_CHECKOUT_FAILBACK
        }
        return ClickOutOutcome.NATIVE_CHECKOUT
    }

    /**
     * Refreshes the onsite inquiry form and returns INQUIRY only when the form exists and every
     * field is supported. A missing id or params, a failed refresh, a missing form, or any
     * unsupported field each log an error and give IN_APP_BROWSER.
     */
    private suspend fun inquiry(clickInfo: ClickOutInfo): ClickOutOutcome {
        val offerId = clickInfo.providerOfferId
        val searchParams = clickInfo.params
        if (offerId != null && searchParams != null) {
            val result = try {
                // `await` suspends until the Rx source delivers the refreshed form or fails.
                onsiteInquiry.refresh(offerId, searchParams).await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                reportError(e)
                return getInAppBrowserType()
            }
            val fields = result.content?.form
            if (fields == null) {
                reportError(IllegalStateException("Wrong inquiry form result - $result"))
                return getInAppBrowserType()
            }
            // Any field the app can't render makes the inquiry form unusable
            val unsupportedFields = InquiryFieldsValidator.findUnsupportedFields(fields.fields ?: mapOf())
            if (unsupportedFields.isNotEmpty()) {
                reportError(
                    IllegalStateException(
                        "Get unsupported fields: $unsupportedFields, result - $result"
                    )
                )
                return getInAppBrowserType()
            }
            return ClickOutOutcome.INQUIRY
        } else {
            reportError(
                IllegalArgumentException(
                    "Wrong inquiry form request params. Missing providerOfferId or searchParams"
                )
            )
            return getInAppBrowserType()
        }
    }

    private fun reportError(e: Exception) {
        logException(e, AppErrorCategory.clickOut)
    }

    /**
     * The preferred booking type wins over the provider offer's type, and if both are null the
     * browser is chosen without reading any flag. The inquiry test comes first. An inquiry type
     * with OnSiteInquiry disabled falls through to the `isBooking` check and then to the browser.
     * For example, a booking type with NativeCheckout off gives JM_BROWSER.
     */
    suspend fun resolve(clickInfo: ClickOutInfo): ClickOutOutcome {
        val offerBookingType = clickInfo.preferredOfferBookingType
            ?: clickInfo.providerOffer?.offerBookingType
            ?: return getInAppBrowserType()
        return if (remoteConfig.isEnabled(AppFeature.OnSiteInquiry) && offerBookingType.isInquiry()) {
            inquiry(clickInfo)
        } else if (offerBookingType.isBooking()) {
            if (remoteConfig.isEnabled(AppFeature.NativeCheckout)) {
                nativeCheckout(clickInfo)
            } else {
                ClickOutOutcome.JM_BROWSER
            }
        } else {
            getInAppBrowserType()
        }
    }
}
