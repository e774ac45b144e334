package items

import com.teldevo.shared.common.model.AnalyticsData
import feed.FeedItem

/**
 * Header row of an alternative search in the search feed, shown when the search found few or no
 * offers: it suggests adjusting the search, e.g. other dates or fewer filters. [name] is the
 * alternative search's name, which tells what tapping the row adjusts ([type]).
 */
data class ActionItem(
    val sectionIndex: Int,
    val heading: String?,
    val subheading: String?,
    val altSubheading: String?,
    val name: String?,
    val trackingData: AnalyticsData?,
) : FeedItem {
    /** One header per alternative search, so the section's index tells headers apart. */
    override val id: Long
        get() = sectionIndex.toLong()

    override val type: Type
        get() = Type.fromName(name)

    /** Names the suggestion in tracking. */
    val trackingLabel: String?
        get() = name

    enum class Type(val value: String?) : FeedItem.Kind {
        FALLBACK_DATES("fallback_dates"),
        CLOSEST_DATES("closest_dates"),
        AMENITIES_FILTER("amenities_filter"),
        PRICE_RANGE("price_range"),
        ACCOMMODATION_TYPE_FILTER("accommodation_type_filter"),
        UNKNOWN(null);

        companion object {
            fun fromName(name: String?): Type = values().firstOrNull { it.value != null && it.value == name } ?: UNKNOWN
        }
    }
}
