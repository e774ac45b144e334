/*
 * Wraps another TrackingProvider and classifies each event before forwarding it; every other
 * member is delegated to the wrapped provider. The screen's friendly name is copied into the
 * page-view parameter. Screen-view events become PAGE_VIEW. Impression events become
 * OFFER_IMPRESSION and get a category string chosen from the screen, and on the front door from
 * the selected tab. An event whose type is still UNDEFINED is reported through `logException`, but
 * it is forwarded anyway.
 */
package app.tracking

import android.text.TextUtils
import app.errors.logging.logException
import tracking.TrackingEvent
import tracking.TrackingEventBuilder
import tracking.TrackingEventType
import tracking.TrackingParameter
import tracking.TrackingProvider
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen

class ImpressionTrackingProvider(
    private val actual: TrackingProvider,
) : TrackingProvider by actual {
    override fun track(
        event: TrackingEvent,
        screen: TrackingScreen,
        params: TrackingEventBuilder,
    ) {
        // `TextUtils.isEmpty` is true for both null and "", so screens without a friendly name
        // leave PAGE_VIEW unset.
        if (!TextUtils.isEmpty(screen.friendlyName)) {
            params[TrackingParameter.PAGE_VIEW] = screen.friendlyName
        }

        // The screen-view check comes first, so an impression category is looked up only for
        // events that are not screen views.
        if (ScreenViewEventMatcher.isScreenView(event)) {
            params.eventType = TrackingEventType.PAGE_VIEW
        } else {
            if (ImpressionCategoryResolver.isImpression(event)) {
                params.eventType = TrackingEventType.OFFER_IMPRESSION
                val category = ImpressionCategoryResolver.getImpressionCategory(event, screen, params)
                if (!TextUtils.isEmpty(category)) {
                    params[TrackingParameter.CATEGORY] = category
                }
            }
        }

        // An UNDEFINED type is only logged and never blocks the event, so the next line still
        // runs.
        if (params.eventType == TrackingEventType.UNDEFINED) {
            logException(IllegalArgumentException("Event is undefined  - ${event.eventName} $params"), AppErrorCategory.unknown())
        }
        actual.track(event, screen, params)
    }

    private object ScreenViewEventMatcher {
        fun isScreenView(event: TrackingEvent) = TrackingEvent.SCREEN_VIEW == event
    }

    private object ImpressionCategoryResolver {
        fun isImpression(event: TrackingEvent) = event === TrackingEvent.IMPRESSION

        fun getImpressionCategory(
            event: TrackingEvent,
            screen: TrackingScreen,
            params: TrackingEventBuilder,
        ): String? {
            // For example, SEARCH maps to "serp_list_impression" and MAP maps to
            // "serp_map_impression". Any screen not listed returns null, which makes the caller
            // leave CATEGORY unset.
            return when (screen) {
                TrackingScreen.SEARCH,
                TrackingScreen.WISHLIST,
                TrackingScreen.DETAILS,
                TrackingScreen.WISHLIST_DETAILS,
                -> "serp_list_impression"

                TrackingScreen.WISHLIST_MAP,
                TrackingScreen.MAP,
                -> "serp_map_impression"

                TrackingScreen.FRONT_DOOR -> {
                    // The tab is compared by string. A null or unknown tab falls back to the
                    // popular category, the same as "popular" itself; for example, "recent" gives
                    // "fd_recent_impression".
                    when {
                        "popular" == params.frontDoorTab -> "fd_popular_impression"
                        "recent" == params.frontDoorTab -> "fd_recent_impression"
                        "wishlist" == params.frontDoorTab -> "fd_wishlist_impression"
                        else -> "fd_popular_impression"
                    }
                }

                TrackingScreen.POPULAR_DETAILS -> "fd_popular_impression"
                TrackingScreen.RECENT_DETAILS -> "fd_recent_impression"
                TrackingScreen.BOOKING_OFFER_DETAILS -> "booking_property_impression"
                TrackingScreen.OFFER_COMPARISON_DETAILS -> "serp_comparison_impression"
                TrackingScreen.CONVERSATION -> "conversational_ai_impression"
                else -> null
            }
        }
    }
}
