/*
 * Forwards app tracking events to Firebase Analytics. track asks matchingEvents which Firebase
 * events an incoming event stands for, looking them up in the eventMappings table by keys built
 * from the event's type and parameters. buildBundle then fills one Bundle per Firebase event,
 * following the ParamGroup bits stored with it. One app event can therefore yield zero, one or two
 * Firebase logs. User ids and user attributes are accepted but not forwarded, and the remote
 * config is read each time a price bundle is built.
 */
package analytics

import android.content.Context
import android.os.Bundle
import app.config.keys.AppFeature
import app.injection.UserSession
import com.google.firebase.analytics.FirebaseAnalytics
import com.teldevo.shared.common.tracking.TrackingScreen
import eventinfo.PriceInfo
import eventinfo.SearchTermInfo
import matching.EventMatching
import pairs.PairFactory
import remoteconfig.RemoteConfig
import remoteconfig.get
import tracking.TrackingEventType
import tracking.TrackingProvider
import tracking.TrackingEvent
import tracking.TrackingEventBuilder
import tracking.TrackingParameter
import tracking.UserAttribute
import util.HintsUtil

class FirebaseTracker constructor(
    context: Context,
    private val remoteConfig: RemoteConfig,
    userSession: UserSession
) : TrackingProvider {

    /**
     * Obtained once from the constructor's context and reused for every logged event.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Lookup table from a matching key to the Firebase events it produces, in logging order. Each
     * EventItem carries a Firebase event name and a ParamGroup bit value that chooses its
     * parameters. Most entries reuse the key as the name with no parameters, while some fan out.
     * For example, booking_completed_jm logs booking_completed_jm bare and then purchase with
     * PRODUCT_INFO price data. Keys are compared against the ones EventMatching builds from the
     * tracking parameters.
     */
    private val eventMappings: Map<String, List<EventItem>> =
        mapOf(
            PairFactory.of(
                "search",
                listOf(
                    EventItem(
                        "view_search_results",
                        ParamGroup.LOCATION_INFO.value
                    )
                )
            ),
            PairFactory.of(
                "go_to_calendar_serp",
                listOf(
                    EventItem(
                        "go_to_calendar_serp",
                        ParamGroup.EMPTY.value
                    )
                )
            ),
            PairFactory.of(
                "conversion_clickout",
                listOf(
                    EventItem(
                        "conversion_clickout",
                        ParamGroup.EMPTY.value
                    )
                )
            ),
            PairFactory.of(
                "conversion_inquiry_open",
                listOf(
                    EventItem(
                        "conversion_inquiry_open",
                        ParamGroup.EMPTY.value
                    )
                )
            ),
            PairFactory.of(
                "conversion_jagermeister_open",
                listOf(
                    EventItem(
                        "conversion_jagermeister_open",
                        ParamGroup.EMPTY.value
                    ),
                    EventItem(
                        "begin_checkout",
                        ParamGroup.EMPTY.value
                    )
                )
            ),
            PairFactory.of(
                "clickout_first",
                listOf(
                    EventItem(
                        "clickout_first",
                        ParamGroup.EMPTY.value
                    )
                )
            ),
            PairFactory.of(
                "wishlist_wishlist_add",
                listOf(
                    EventItem(
                        "add_to_wishlist",
                        ParamGroup.EMPTY.value
                    )
                )
            ),
            PairFactory.of(
                "details_open",
                listOf(
                    EventItem(
                        "details_open",
                        ParamGroup.EMPTY.value
                    ),
                    EventItem(
                        "view_item",
                        ParamGroup.EMPTY.value
                    )
                )
            ),
            PairFactory.of(
                "details_open_first",
                listOf(
                    EventItem(
                        "details_open_first",
                        ParamGroup.EMPTY.value
                    )
                )
            ),
            PairFactory.of(
                "booking_completed_jm",
                listOf(
                    EventItem(
                        "booking_completed_jm",
                        ParamGroup.EMPTY.value
                    ),
                    EventItem(
                        "purchase",
                        ParamGroup.PRODUCT_INFO.value
                    )
                )
            ),
            PairFactory.of(
                "sign_up_sign_up_end_sign_up_success",
                listOf(
                    EventItem(
                        "sign_up",
                        ParamGroup.SIGN_UP_INFO.value
                    )
                )
            ),
            PairFactory.of(
                "push_interaction_open",
                listOf(
                    EventItem(
                        "push_interaction_open",
                        ParamGroup.EMPTY.value
                    )
                )
            ),
            PairFactory.of(
                "device_process_death",
                listOf(
                    EventItem(
                        "device_process_death",
                        ParamGroup.EMPTY.value
                    )
                )
            )
        )

    /**
     * Bit flags combined into EventItem.properties: EMPTY is 0, LOCATION_INFO is 1, PRODUCT_INFO
     * is 4 and SIGN_UP_INFO is 8. Groups can therefore be OR-ed together; for example, 1 or 4
     * gives 5, asking for both the search term and the price.
     */
    enum class ParamGroup(val value: Int) {
        EMPTY(0),
        LOCATION_INFO(1 shl 0),
        PRODUCT_INFO(1 shl 2),
        SIGN_UP_INFO(1 shl 3)
    }

    // true when the given property flags contain the bits of the group
    private fun hasInfo(flags: Int, group: ParamGroup) = HintsUtil.hasFlag(flags, group.value)

    /**
     * Collects the EventItems for one app event. Types not listed below yield an empty list, so
     * track logs nothing for them.
     */
    private fun matchingEvents(params: TrackingEventBuilder): List<EventItem> {
        val matching = mutableListOf<EventItem>()
        when (params.eventType) {
            // Details opens bypass key building and use the fixed entry, logging details_open and
            // then view_item.
            TrackingEventType.DETAILS_OPEN -> eventMappings["details_open"]?.let { matching.addAll(it) }
            // Keys come from the category, action, label and property parameters. Each lookup
            // returns a list of items, hence the flatten.
            TrackingEventType.STRUCTURED ->
                EventMatching.getMatchingItems(
                    eventMappings,
                    *EventMatching.structuredKeys(
                        params,
                        TrackingParameter.CATEGORY,
                        TrackingParameter.ACTION,
                        TrackingParameter.LABEL,
                        TrackingParameter.PROPERTY
                    )
                ).flatten().let { matching.addAll(it) }
            TrackingEventType.CONVERSION ->
                EventMatching.getMatchingItems(
                    eventMappings,
                    *EventMatching.prefixedKeys("conversion", params, TrackingParameter.CATEGORY)
                ).flatten().let { matching.addAll(it) }
            // Searches whose category is live_search are skipped. All other searches are looked up
            // with keys prefixed by search.
            TrackingEventType.SEARCH ->
                if (params[TrackingParameter.CATEGORY] != "live_search") {
                    EventMatching.getMatchingItems(
                        eventMappings,
                        *EventMatching.prefixedKeys("search", params, TrackingParameter.CATEGORY, TrackingParameter.NAME)
                    ).flatten().let { matching.addAll(it) }
                }
            TrackingEventType.PUSH ->
                EventMatching.getMatchingItems(
                    eventMappings,
                    *EventMatching.prefixedKeys("push", params, TrackingParameter.CATEGORY, TrackingParameter.ACTION)
                ).flatten().let { matching.addAll(it) }
            else -> {}
        }
        return matching
    }

    /**
     * Builds the parameters for one Firebase event from the properties bits of its EventItem. A
     * group adds values only when its bit is set and the matching info is present on the builder,
     * so missing info leaves that parameter out of the bundle.
     */
    private fun buildBundle(params: TrackingEventBuilder, properties: Int) =
        Bundle().apply {
            if (hasInfo(properties, ParamGroup.LOCATION_INFO)) {
                params.getInfo(SearchTermInfo::class.java)?.term
                    ?.let { putString(FirebaseAnalytics.Param.SEARCH_TERM, it) }
            }

            if (hasInfo(properties, ParamGroup.PRODUCT_INFO)) {
                params.getInfo(PriceInfo::class.java)?.let {
                    // the tracked value is the remotely configured percentage of the price
                    val revShare: Double = (remoteConfig[AppFeature.JmBookingRevShare] as String).toDouble()
                    val totalValue: Double = it.price * revShare / 100
                    // Currency is fixed to EUR whatever the price info holds.
                    putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
                    putDouble(FirebaseAnalytics.Param.VALUE, totalValue)
                }
            }

            if (hasInfo(properties, ParamGroup.SIGN_UP_INFO)) {
                // The sign-up method comes straight from the builder and is left out when null.
                params.method?.let { putString(FirebaseAnalytics.Param.METHOD, it) }
            }
        }

    /**
     * Each matched item gets its own freshly built bundle, because items differ in their property
     * bits. Items are logged in the order their mapping lists them.
     */
    override fun track(event: TrackingEvent, screen: TrackingScreen, params: TrackingEventBuilder) {
        val events = matchingEvents(params)
        events.forEach {
            val bundle = buildBundle(params, it.properties)
            firebaseAnalytics.logEvent(it.name, bundle)
        }
    }

    override fun setUserId(userId: String) {
        // do nothing, user id will not be sent to GA
    }

    override fun setUserAttributes(attributes: List<UserAttribute>) {
        // do nothing, user properties will not be sent to GA
    }

    /**
     * One Firebase event to log: its name and the ParamGroup bits that select its parameters.
     * toString is overridden to print it as Event(...).
     */
    private data class EventItem(
        val name: String,
        val properties: Int
    ) {
        override fun toString(): String = "Event(name=$name, properties=$properties)"
    }
}
