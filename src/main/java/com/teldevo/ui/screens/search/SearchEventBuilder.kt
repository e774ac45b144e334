package com.teldevo.ui.screens.search

import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import tracking.TrackingEvent
import tracking.TrackingEventBuilder.AnalyticsEventBuilder
import tracking.TrackingParameter

/** A user action on [screen]: category, action and label, see [SearchEventBuilder.withAction]. */
fun Tracker.actionBuilder(screen: TrackingScreen): SearchEventBuilder = SearchEventBuilder(structured(screen))

/** A search event on [screen], see [SearchEventBuilder.withEvent]. */
fun Tracker.eventBuilder(screen: TrackingScreen): SearchEventBuilder = SearchEventBuilder(search(screen))

/** The [event] of [screen], e.g. a screen view. */
fun Tracker.screenEventBuilder(event: TrackingEvent, screen: TrackingScreen): SearchEventBuilder =
    SearchEventBuilder(buildEvent(event, screen))

/** Fills one tracking event of the search screens; [send] tracks it. */
class SearchEventBuilder(private val builder: AnalyticsEventBuilder) {

    fun withAction(category: String, action: String, label: String? = null): SearchEventBuilder = apply {
        builder.categoryAndAction(category, action, label)
    }

    fun withEvent(action: String, label: String? = null, property: String? = null): SearchEventBuilder = apply {
        builder.param(TrackingParameter.ACTION, action)
        builder.param(TrackingParameter.LABEL, label)
        builder.param(TrackingParameter.PROPERTY, property)
    }

    /** Adds each entry as a parameter of its own; a null map adds nothing. */
    fun withParams(params: Map<String, *>?): SearchEventBuilder = apply {
        params?.forEach { (key, value) -> builder.parameters[key] = value }
    }

    fun withContentType(contentType: String): SearchEventBuilder = apply {
        builder.parameters[CONTENT_TYPE] = contentType
    }

    fun send() {
        builder.track()
    }

    private companion object {
        const val CONTENT_TYPE = "contentType"
    }
}
