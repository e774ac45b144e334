package tracking

import com.teldevo.shared.common.model.AnalyticsData
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.tracking.TrackingScreen

/** A user action on [screen], see [OfferEventBuilder.withAction]. */
fun Tracker.interaction(screen: TrackingScreen): OfferEventBuilder = OfferEventBuilder(structured(screen))

/** Same as [interaction]. */
fun Tracker.interactionEvent(screen: TrackingScreen): OfferEventBuilder = interaction(screen)

/** An event of [screen], see [OfferEventBuilder.event]. */
fun Tracker.forScreen(screen: TrackingScreen): OfferEventBuilder = OfferEventBuilder(generic(screen))

/** Same as [forScreen]. */
fun Tracker.screenEvent(screen: TrackingScreen): OfferEventBuilder = forScreen(screen)

/** The [event] of [screen], e.g. a screen view. */
fun Tracker.screenEvent(event: TrackingEvent, screen: TrackingScreen): OfferEventBuilder =
    OfferEventBuilder(buildEvent(event, screen))

/** Same as [screenEvent]. */
fun Tracker.track(event: TrackingEvent, screen: TrackingScreen): OfferEventBuilder = screenEvent(event, screen)

/** Same as [screenEvent]. */
fun Tracker.createEvent(event: TrackingEvent, screen: TrackingScreen): OfferEventBuilder = screenEvent(event, screen)

/** An event of [type] on [screen]. */
fun Tracker.event(type: TrackingEventType, screen: TrackingScreen): OfferEventBuilder =
    OfferEventBuilder(generic(screen).withEventType(type))

/** An event of [screen], see [OfferEventBuilder.withEvent]. */
fun Tracker.event(screen: TrackingScreen): OfferEventBuilder = forScreen(screen)

/** A conversion (a click-out to a provider) on [screen], see [OfferEventBuilder.withConversion]. */
fun Tracker.conversionEvent(screen: TrackingScreen): OfferEventBuilder = OfferEventBuilder(conversion(screen))

/** Fills one tracking event of the offer screens; [send] (or [track]) tracks it. */
class OfferEventBuilder(private val builder: TrackingEventBuilder.AnalyticsEventBuilder) {

    fun withAction(category: String, action: String, label: String? = null): OfferEventBuilder = apply {
        builder.categoryAndAction(category, action, label)
    }

    fun event(category: String, action: String, label: String? = null, property: String? = null): OfferEventBuilder =
        withEventDetails(category, action, label, property)

    fun withEvent(category: String, action: String, label: String? = null): OfferEventBuilder =
        withAction(category, action, label)

    /** A value event: [category], [action], [label] and the chosen [value]. */
    fun valueEvent(category: String, action: String, label: String, value: String): OfferEventBuilder = apply {
        builder.categoryAndAction(category, action, label, value)
    }

    fun withEventDetails(category: String, action: String, label: String?, property: String?): OfferEventBuilder = apply {
        builder.categoryAndAction(category, action, label, property)
    }

    /** An interaction of [category] and [action] of [type] on [target]. */
    fun interaction(category: String, action: String, type: String, target: String): OfferEventBuilder = apply {
        builder.categoryAndAction(category, action, type, target)
    }

    fun withParams(params: List<TrackingParam>): OfferEventBuilder = apply {
        params.forEach { builder.parameters[it.key] = it.value }
    }

    fun withParams(params: Map<String, *>?): OfferEventBuilder = apply {
        params?.forEach { (key, value) -> builder.parameters[key] = value }
    }

    /** Same as [withParams]. */
    fun add(params: Map<String, *>?): OfferEventBuilder = withParams(params)

    fun withSearchParams(params: SearchParams?): OfferEventBuilder = apply {
        params?.toMap()?.forEach { (key, value) -> builder.parameters["search_$key"] = value }
    }

    fun withOfferId(offerId: String?): OfferEventBuilder = apply { builder.withItemId(offerId) }

    fun withPosition(position: Int?): OfferEventBuilder = apply { builder.parameters[POSITION] = position }

    /** A tap on a calendar day of [screenName]: check-in, check-out or clear, and the day's [status]. */
    fun cellEvent(category: String, screenName: String, selectionType: String, status: String? = null): OfferEventBuilder = apply {
        builder.categoryAndAction(category, "cell_click", selectionType, status)
        builder.parameters["screen_name"] = screenName
    }

    /** The check-in and check-out of [dates]. */
    fun withDates(dates: app.tracking.dates.TrackingDates.Selection): OfferEventBuilder = apply {
        builder.parameters["check_in"] = dates.checkIn
        builder.parameters["check_out"] = dates.checkOut
    }

    fun withAnalytics(analytics: AnalyticsData?): OfferEventBuilder = apply { builder.withInfo(analytics) }

    fun withContentType(contentType: String): OfferEventBuilder = apply { builder.parameters[CONTENT_TYPE] = contentType }

    /** How the details were opened: from [source], as [openType] (click-out, booking, inquiry). */
    fun withOpenType(source: String, openType: String): OfferEventBuilder = apply {
        builder.parameters[SOURCE] = source
        builder.parameters[OPEN_TYPE] = openType
    }

    /** The click-out's conversion values. */
    fun withConversion(
        eventName: String,
        clickId: String?,
        ssa: String?,
        providerId: String?,
        providerName: String?,
        pricePerNightEur: Int?,
        providerSsa: String?,
        arrivalDate: String?,
        nights: Int?,
        source: String?,
        uiElement: String?,
    ): OfferEventBuilder = apply {
        builder.categoryAndAction("conversion", eventName)
        mapOf(
            "clickId" to clickId, "ssa" to ssa, "providerId" to providerId, "providerName" to providerName,
            "pricePerNightEur" to pricePerNightEur, "providerSsa" to providerSsa, "arrivalDate" to arrivalDate,
            "nights" to nights, SOURCE to source, "uiElement" to uiElement,
        ).forEach { (key, value) -> builder.parameters[key] = value }
    }

    fun send() {
        builder.track()
    }

    fun track() {
        builder.track()
    }

    private companion object {
        const val POSITION = "position"
        const val CONTENT_TYPE = "contentType"
        const val SOURCE = "source"
        const val OPEN_TYPE = "openType"
    }
}
