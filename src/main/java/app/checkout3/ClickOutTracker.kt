/*
 * Sends analytics events for click-outs from offer details. trackConversion first sends a one-time
 * "first" click-out event, gated by a flag kept in UserSession. It then either logs an error when
 * required identifiers are missing, or sends a conversion event. trackBookingFailure sends a fixed
 * checkout-failure event. Every event goes through send, which adds the offer id, search params,
 * position and provider, url and screen params before track() is called.
 */
package app.checkout3

import tracking.OfferEventBuilder
import tracking.Tracker
import tracking.conversionEvent
import tracking.event
import app.errors.logging.logException
import app.injection.UserSession
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.ClickOutInfo
import com.teldevo.shared.common.model.offers.OfferBookingType
import com.teldevo.shared.common.search.read
import com.teldevo.shared.common.tracking.TrackingScreen
import dates.toDateString
import dates.toLocalDate
import numbers.toIntValue

class ClickOutTracker(
    private val tracker: Tracker,
    private val userSession: UserSession
) {

    /** Adds the click-out's offer, stay, provider and where it was started from to [builder]. */
    private fun send(builder: OfferEventBuilder, info: ClickOutInfo): OfferEventBuilder =
        builder.withOfferId(info.offer.id)
            .withSearchParams(info.params)
            .withPosition(info.position)
            .withParams(mapOf("provider" to info.providerName, "url" to info.url, "screen" to info.screenName))

    /**
     * Maps the booking type to the conversion event name. The when is the function's value and has
     * no else branch, so a new OfferBookingType value will not compile until it is mapped here.
     */
    private fun eventNameForBookingType(info: ClickOutInfo): String {
        return when (info.offerBookingType) {
            OfferBookingType.DEEPLINK -> "clickout"
            OfferBookingType.BOOKING -> "jagermeister_open"
            OfferBookingType.INQUIRY -> "inquiry_open"
        }
    }

    /**
     * Runs at the start of trackConversion, before any validation, so the "first" event is sent
     * even when the conversion itself is later dropped for missing params.
     */
    private fun trackFirstClickOut(
        screen: TrackingScreen,
        info: ClickOutInfo
    ) {
        // Sent only while no first details open is recorded, and one is recorded right after
        // sending (this uses the first_details_open timestamp, not the first click-out one).
        if (!userSession.hasRecordedFirstDetailsOpen()) {
            send(
                tracker.event(screen)
                    .withEvent("clickout", "first"),
                info
            ).track()
            userSession.recordFirstDetailsOpen()
        }
    }

    @Suppress("LongMethod")
    fun trackConversion(trackingScreen: TrackingScreen, info: ClickOutInfo) {
        trackFirstClickOut(trackingScreen, info)
        // clickId comes from the click-out URI's query, while the other three values come from
        // providerOffer and are null whenever providerOffer is null.
        val clickId = info.uri.getQueryParameter("clickId")
        val ssa = info.providerOffer?.documentIdForAnalytics
        val providerId = info.providerOffer?.providerName
        val providerName = info.providerOffer?.visibleProviderName
        // All four values must be non-null and non-blank. For example, a clickId of "  " fails
        // isNullOrBlank, so no conversion event is sent.
        val shouldSend = !clickId.isNullOrBlank() &&
            !ssa.isNullOrBlank() &&
            !providerId.isNullOrBlank() &&
            !providerName.isNullOrBlank()
        if (!shouldSend) {
            // The missing-params case is logged under the tracking category instead of thrown, so
            // the caller's click-out continues. The message embeds the offer and provider data
            // needed to diagnose it.
            logException(
                IllegalArgumentException(
                    "Required params for conversion event is missing. " +
                        mapOf(
                            "offerId" to info.offer.id,
                            "uri" to info.uri,
                            "searchParams" to info.params,
                            "providerName" to info.offer.providerName,
                            "childrenData" to info.offer.childrenData,
                            "providerOffer" to info.providerOffer
                        )
                ),
                AppErrorCategory.tracking()
            )
            return
        }
        // Arrival and nights come from the decoded search params. When params is null both stay
        // null, and the conversion is sent without them.
        val payload = info.params?.read()
        val nights = payload?.duration
        val arrivalDateAsDate = payload?.arrival
        val arrivalDate = arrivalDateAsDate?.toLocalDate()?.toDateString()
        send(
            tracker.conversionEvent(trackingScreen)
                .withConversion(
                    eventNameForBookingType(info),
                    clickId,
                    ssa,
                    providerId,
                    providerName,
                    info.providerOffer?.price?.info?.perNightInEur?.toDoubleOrNull()?.toIntValue(),
                    info.providerOffer?.ssa,
                    arrivalDate = arrivalDate,
                    nights = nights,
                    source = info.source,
                    uiElement = info.uiElement
                ),
            info
        )
            .track()
    }

    /**
     * Sends a details/start_booking event with the fixed checkout_failure and
     * native_checkout_expected values. Unlike trackConversion, it has no first-click-out side
     * effect and no validation.
     */
    fun trackBookingFailure(
        trackingScreen: TrackingScreen,
        clickOutInfo: ClickOutInfo
    ) {
        send(
            tracker.event(trackingScreen)
                .withEventDetails(
                    "details",
                    "start_booking",
                    "checkout_failure",
                    "native_checkout_expected"
                ),
            clickOutInfo
        ).track()
    }
}
